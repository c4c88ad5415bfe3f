package cn.com.xy.sms.sdk.Iservice;

/**
 * Scene names from the prop sections "predscene" and "templatescene" of engine.conf (lines
 * sid=name).
 */
public class MapPredScene {

	public static String getPredSceneName(String sid) {
		return EngineConfiguration.getConfBy("predscene", sid);
	}

	public static String getTemplateSceneName(String sid) {
		return EngineConfiguration.getConfBy("templatescene", sid);
	}
}

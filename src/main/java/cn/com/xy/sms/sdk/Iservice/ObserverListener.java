package cn.com.xy.sms.sdk.Iservice;

import java.util.List;

/**
 * Told when data files of a type were updated.
 */
public interface ObserverListener {
	void onJarOrFilesUpdatedOffline(String type, List<String> fileNames);
}

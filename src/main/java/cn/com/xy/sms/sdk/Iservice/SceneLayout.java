/*
 * Holds a layout description as plain mutable state: a list of SceneLayoutMethod entries, a key
 * prefix and a list of parameter maps, each stored and returned by its accessor pair as the same
 * reference, with no copying or checks.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class SceneLayout implements Serializable
{
    /**
     * Fixed at 1L so that serialized instances stay readable after compatible field changes.
     */
    private static final long                  serialVersionUID = 1L;
    private List<SceneLayoutMethod>            dataList;
    private String                             mKeyPrefix;
    private List<Map<String, Object>>          paramList;

    public List<SceneLayoutMethod> getDataList()
    {
        return dataList;
    }

    public void setDataList(List<SceneLayoutMethod> dataList)
    {
        this.dataList = dataList;
    }

    public String getmKeyPrefix()
    {
        return mKeyPrefix;
    }

    public void setmKeyPrefix(String mKeyPrefix)
    {
        this.mKeyPrefix = mKeyPrefix;
    }

    public List<Map<String, Object>> getParamList()
    {
        return paramList;
    }

    public void setParamList(List<Map<String, Object>> paramList)
    {
        this.paramList = paramList;
    }
}

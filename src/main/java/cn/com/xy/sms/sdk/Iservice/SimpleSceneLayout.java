/*
 * Pairs a key prefix with a key as two mutable strings, set together by the two-argument
 * constructor or separately by setters; unlike SceneLayout it is not Serializable.
 */
package cn.com.xy.sms.sdk.Iservice;

/**
 * 个性化通知栏方法bean
 *
 */
@SuppressWarnings("unused")
public class SimpleSceneLayout
{

    private String mKeyPrefix;

    public String getmKeyPrefix()
    {
        return mKeyPrefix;
    }

    public void setmKeyPrefix(String mKeyPrefix)
    {
        this.mKeyPrefix = mKeyPrefix;
    }

    private String key;

    public SimpleSceneLayout(String mKeyPrefix, String key)
    {
        super();
        this.mKeyPrefix = mKeyPrefix;
        this.key = key;

    }

    public SimpleSceneLayout()
    {
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }
}

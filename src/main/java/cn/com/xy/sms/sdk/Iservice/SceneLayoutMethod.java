/*
 * Carries one layout entry as mutable fields: a handle type, a key with its key type, a value of
 * any type, colour-or-size parameter strings and parameter maps. Accessors keep references
 * unchanged, and toString prints every field.
 */
package cn.com.xy.sms.sdk.Iservice;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 个性化通知栏方法bean
 *
 */
public class SceneLayoutMethod implements Serializable
{

    private String                     handleType;
    private String                     key;
    private List<Map<String, Object>>   paramKey;
    private List<String>               colorOrSizeParam;
    private String                     keyType;
    /**
     * Serializing this bean, or a SceneLayout holding it, needs this value and the list contents
     * to be Serializable too; an Object here that is not makes serialization throw
     * NotSerializableException.
     */
    private Object                     value;

    public String getHandleType()
    {
        return handleType;
    }

    public void setHandleType(String handleType)
    {
        this.handleType = handleType;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public List<Map<String, Object>> getParamKey()
    {
        return paramKey;
    }

    public void setParamKey(List<Map<String, Object>> paramKey)
    {
        this.paramKey = paramKey;
    }

    public List<String> getColorOrSizeParam()
    {
        return colorOrSizeParam;
    }

    public void setColorOrSizeParam(List<String> colorOrSizeParam)
    {
        this.colorOrSizeParam = colorOrSizeParam;
    }

    public String getKeyType()
    {
        return keyType;
    }

    public void setKeyType(String keyType)
    {
        this.keyType = keyType;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    /**
     * Lists and maps print through their own toString, and null fields appear as the text null.
     */
    public String toString()
    {
        return "SceneLayoutMethod [handleType=" + handleType + ", key=" + key + ", keyType=" + keyType + ", value=" + value + ", colorOrSizeParam="
                + colorOrSizeParam + ", paramKey=" + paramKey + "]";
    }

}

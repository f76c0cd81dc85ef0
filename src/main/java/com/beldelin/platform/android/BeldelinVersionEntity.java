package com.beldelin.platform.android;

import org.json.JSONObject;

public class BeldelinVersionEntity
{

    private String lastVersion;
    private boolean forceUpdate;
    private String updateUrl;
    public boolean getForceUpdate()
    {
        return forceUpdate;
    }

    public String getLastVersion()
    {
        return lastVersion;
    }

    public String getUpdateUrl()
    {
        return updateUrl;
    }

    public void setForceUpdate(boolean forceupdate)
    {
        forceUpdate = forceupdate;
    }

    public void setLastVersion(String s)
    {
        lastVersion = s;
    }

    public void setUpdateUrl(String s)
    {
        updateUrl = s;
    }

    public BeldelinVersionEntity(String s)
    {
        lastVersion = "";
        forceUpdate = false;
        updateUrl = "";
        try
        {
            JSONObject jsonobject = BeldelinUtil.parseJson(s);
            String s1 = jsonobject.getString("last_version");
            boolean flag = jsonobject.getBoolean("force_update");
            String s2 = jsonobject.getString("update_url");
            setLastVersion(s1);
            setForceUpdate(flag);
            setUpdateUrl(s2);
        }catch(Exception exception)
        {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldelinVersionEntity", (new StringBuilder(":Parse Json error:")).append(exception.getMessage()).toString());
        }
    }

    public BeldelinVersionEntity()
    {
        lastVersion = "";
        forceUpdate = false;
        updateUrl = "";
    }
}

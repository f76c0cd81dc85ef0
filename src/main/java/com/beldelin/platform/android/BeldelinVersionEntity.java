/*
 * Holds an app update check's result: latest version, a force-update flag and the update url.
 * Built either empty or from a JSON reply.
 */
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

    public void setForceUpdate(boolean force)
    {
        forceUpdate = force;
    }

    public void setLastVersion(String version)
    {
        lastVersion = version;
    }

    public void setUpdateUrl(String url)
    {
        updateUrl = url;
    }

    /**
     * Parse errors are only logged. All three values are parsed before any setter runs, so either
     * every field is set or all keep their defaults of "", false and "".
     */
    public BeldelinVersionEntity(String response)
    {
        lastVersion = "";
        forceUpdate = false;
        updateUrl = "";
        try
        {
            JSONObject json = BeldelinUtil.parseJson(response);
            String version = json.getString("last_version");
            boolean force = json.getBoolean("force_update");
            String url = json.getString("update_url");
            setLastVersion(version);
            setForceUpdate(force);
            setUpdateUrl(url);
        }catch(Exception e)
        {
            BeldelinUtil.logd("com.beldelin.platform.android.BeldelinVersionEntity", ":Parse Json error:" + e.getMessage());
        }
    }

    public BeldelinVersionEntity()
    {
        lastVersion = "";
        forceUpdate = false;
        updateUrl = "";
    }
}

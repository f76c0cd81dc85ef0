package com.beldelin.platform.android;

import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

final class BeldelinAdInitThread extends Thread
{
    private final String headers;
    private final String params;
    private final String url;

    BeldelinAdInitThread(String params, String headers, String url)
    {
        this.params = params;
        this.headers = headers;
        this.url = url;
    }

    @Override
    public final void run()
    {
        try
        {
            String method = "GET";
            Bundle postParams = null;
            String accept = "";
            if (!this.params.equals("")) {
                method = "POST";
                postParams = BeldelinUtil.decodeUrl(this.params);
            }
            if (!this.headers.equals("")) {
                accept = BeldelinUtil.parseJson(this.headers).getString("Accept");
            }
            BeldelinUtil.openUrl(this.url, method, postParams, accept);

        } catch (MalformedURLException e){
            BeldelinUtil.logd("com.beldelin.platform.android.Beldelin", ":initAd:MalformedURLException:" + e.getMessage());
        } catch (IOException e){
            BeldelinUtil.logd("com.beldelin.platform.android.Beldelin", ":initAd:IOException:" + e.getMessage());
        } catch (Exception e){
            BeldelinUtil.logd("com.beldelin.platform.android.Beldelin", ":initAd:Exception:" + e.getMessage());
        }
    }
}

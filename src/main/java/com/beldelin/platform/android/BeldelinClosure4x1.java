package com.beldelin.platform.android;

import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

final class BeldelinClosure4x1 extends Thread
{
    private final String headers;
    private final String params;
    private final String url;

    BeldelinClosure4x1(String paramString1, String paramString2, String paramString3)
    {
        this.params = paramString1;
        this.headers = paramString2;
        this.url = paramString3;
    }

    @Override
    public final void run()
    {
        try
        {
            String method = "GET";
            Bundle localBundle = null;
            String accept = "";
            if (!this.params.equals("")) {
                method = "POST";
                localBundle = BeldelinUtil.decodeUrl(this.params);
            }
            if (!this.headers.equals("")) {
                accept = BeldelinUtil.parseJson(this.headers).getString("Accept");
            }
            BeldelinUtil.openUrl(this.url, method, localBundle, accept);

        } catch (MalformedURLException localMalformedURLException){
            BeldelinUtil.logd("com.beldelin.platform.android.Beldelin", ":initAd:MalformedURLException:" + localMalformedURLException.getMessage());
        } catch (IOException localIOException){
            BeldelinUtil.logd("com.beldelin.platform.android.Beldelin", ":initAd:IOException:" + localIOException.getMessage());
        } catch (Exception localException){
            BeldelinUtil.logd("com.beldelin.platform.android.Beldelin", ":initAd:Exception:" + localException.getMessage());
        }
    }
}

/*
 * Reads the app's manifest meta-data when the process starts and hands it to the Duowan SDK as app
 * id, debug flag, menu position and menu items. Copying it into a Bundle lets every lookup fall
 * back to a default.
 */
package com.beldelin.platform.android.gamecenter.duowan;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;

import com.duowan.sdk.DuowanApi;

public class GameApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        Bundle b = new Bundle();
        // Any failure leaves the Bundle empty, so every setting below takes its default.
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                if (!ai.metaData.isEmpty()) {
                    b.putAll(ai.metaData);
                }
            }
        } catch (Exception e) {
        }

        DuowanApi.setAppInfo(this, b.getInt("Beldelin.duowan.appId", 0));
        // A missing key reads as false.
        DuowanApi.setDebug(b.getBoolean("Beldelin.duowan.isDebug"));
        // Without meta-data, the menu sits bottom-left with 5 for each margin.
        int gravity = b.getInt("Beldelin.duowan.gravity", Gravity.BOTTOM | Gravity.LEFT);
        DuowanApi.setMenuPos(b.getInt("Beldelin.duowan.xMargin", 5), b.getInt("Beldelin.duowan.YMargin", 5), gravity);
        DuowanApi.setMenuItems(b.getInt("Beldelin.duowan.MenuItems", 7));
    }

}

/*
 * Listens for the Huawei game box user-change broadcast and, when its extra bundle carries the
 * flag value 1, tells the proxy's registered logout listener.
 */
package com.beldelin.platform.android.gamecenter.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * Notifies the logout listener when the Huawei game box reports a user change.
 */
public class ChangeUserReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BeldelinUtil.logd("com.beldelin.platform.android.gamecenter.huawei.ChangeUserReceiver", "onReceive action=" + action);

        if ("com.huawei.gamebox.changeUserLogin".equals(action)) {
            Bundle bundle = intent.getBundleExtra("gamebox_extra_data");
            // getInt returns 0 for a missing key, so a bundle without this flag is treated as no
            // change.
            int ret = bundle.getInt("gamebox_changeUserLogin");
            BeldelinUtil.logd("com.beldelin.platform.android.gamecenter.huawei.ChangeUserReceiver", "onReceive value=" + ret);
            if (1 == ret) {
                // With no listener registered on the shared proxy, the broadcast is only logged.
                if (BeldelinProxy.getInstance().logoutListener != null) {
                    BeldelinProxy.getInstance().logoutListener.onLogout("onChangeUserReceiver");
                }
            }
        }
    }
}

/*
 * Bridges the platform's registration callback to the caller's login listener by hiding the
 * progress dialog, signing out of Google on failure, and then passing the result through
 * unchanged.
 */
package com.beldelin.platform.android.google;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class LoginCompleteListener implements Beldelin.RegistListener {

    private final Context context;

    private final Beldelin.LoginListener loginListener;

    LoginCompleteListener(Context context, Beldelin.LoginListener loginListener) {

        this.context = context;

        this.loginListener = loginListener;
    }

    @Override
    public final void onComplete(int responseCode, String data, BeldelinEntity beldelinEntity) {
        BeldelinToastUtil.hideProgressDialog();

        // Any nonzero code counts as failure, so the Google session is dropped before the caller
        // sees the result.
        if (responseCode != 0) {
            GoogleSdk.logout(this.context);
        }

        this.loginListener.onComplete(responseCode, data, beldelinEntity);
    }
}

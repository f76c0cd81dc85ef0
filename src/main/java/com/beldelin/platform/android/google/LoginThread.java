/*
 * Runs Google sign-in off the main thread: it reads the account name from GoogleSdk's shared API
 * client, fetches an OAuth token, and passes both to the platform's third-party login. That
 * login's result reaches the listener through LoginCompleteListener, while any exception ends in
 * logout and a -6 result.
 */
package com.beldelin.platform.android.google;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.Plus;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

final class LoginThread extends Thread {


    private final Context context;


    private final Beldelin.LoginListener loginListener;


    LoginThread(Context context, Beldelin.LoginListener loginListener) {
        this.context = context;

        this.loginListener = loginListener;
    }

    @Override
    public final void run() {
        try {

            String accountName = Plus.AccountApi.getAccountName(GoogleSdk.googleApiClient);


            // GoogleAuthUtil.getToken blocks on network access and must not run on the UI thread,
            // which is why this work lives in a Thread.
            String token = GoogleAuthUtil.getToken(context, accountName, "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/games");

            List<String> list = new ArrayList<String>();

            list.add("token\":\"" + token);

            list.add("uid\":\"" + accountName);

            String authParams = BeldelinUtil.listToJson(list);


            Beldelin.thirdPartyLogin(context, authParams, "google", Beldelin.DEBUG_MODE, new LoginCompleteListener(context, loginListener));

        } catch (Exception e) {

            Log.e("com.beldelin.platform.android.google.GoogleSdk", "doBeldelinLogin", e);

            BeldelinToastUtil.hideProgressDialog();

            GoogleSdk.logout(this.context);

            // The entity is null on this path, so listeners must handle a missing entity alongside
            // the -6 code.
            this.loginListener.onComplete(-6, "login faild[" + e.getMessage() + "]", null);
        }
    }
}

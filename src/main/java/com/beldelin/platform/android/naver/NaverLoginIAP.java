/*
 * Drives Naver OAuth login and logout through the OAuthLogin singleton, and hands a successful
 * login on to Beldelin's third-party login. Every public entry re-runs init, which reads the
 * client id, secret, name and callback intent from the proxy metadata before any OAuthLogin call.
 * naverLogin stores the activity and listener in static fields that the shared handler reads when
 * the login activity reports back, so a second call before that callback replaces them. Logout
 * either clears the login locally or deletes the token on a background task behind a progress
 * dialog.
 */
package com.beldelin.platform.android.naver;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import java.util.ArrayList;
import java.util.List;

public class NaverLoginIAP {
    private static BeldelinProxy beldelinProxy;
    private static OAuthLogin oAuthLogin;
    private static Activity activity;
    /**
     * Static and package-private; naverLogin sets it and the handler dereferences it to report the
     * final result, so it has to be set before the handler runs.
     */
    static Beldelin.LoginListener loginListener;
    public NaverLoginIAP() {

    }

    /**
     * Re-initialises OAuthLogin from the four naver.* metadata strings; each public method calls
     * it first so the singleton is configured before use.
     */
    private static void init(Context context) {
        beldelinProxy = BeldelinProxy.getInstance();
        oAuthLogin = OAuthLogin.getInstance();
        String oauthClientId = beldelinProxy.getMetaData().getString(
                "naver.client_id");
        String oauthClientSecret = beldelinProxy.getMetaData().getString(
                "naver.client_secret");
        String oauthClientName = beldelinProxy.getMetaData().getString(
                "naver.client_name");
        String oauthCallbackIntent = beldelinProxy.getMetaData().getString(
                "naver.oauth_callback_intent");
        oAuthLogin.init(context, oauthClientId, oauthClientSecret,
                oauthClientName, oauthCallbackIntent);
    }

    public static void naverLogin(final Activity activity,final Beldelin.LoginListener listener) {
        NaverLoginIAP.activity = activity;
        NaverLoginIAP.loginListener = listener;
        // The fields above are assigned before the login activity starts because the handler reads
        // them once that activity finishes.
        init(activity);
       oAuthLogin.startOauthLoginActivity(activity, mOAuthLoginHandler);
    }

    public static void naverLogout(Context context) {

        init(context);
        oAuthLogin.logout(context);

    }

    public static void naverLogoutAndDeleteToken(final Context context) {
        init(context);
        // The token deletion runs in doInBackground, off the UI thread, while onPreExecute and
        // onPostExecute show and hide the progress dialog around it on the UI thread.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                boolean isSuccessDeleteToken = oAuthLogin.logoutAndDeleteToken(context);
                // The boolean becomes the text true or false to fit the String result type.
                return isSuccessDeleteToken+"";
            }

            @Override
            protected void onPostExecute(String result) {
                BeldelinToastUtil.hideProgressDialog();
            }

            @Override
            protected void onPreExecute() {
                BeldelinToastUtil.showProgressDialog(context, "", "로드 중...");
            }
        }.execute();


    }

    /**
     * One handler is shared by all logins and reads the static activity and loginListener, so it
     * reports to whichever naverLogin call ran last.
     */
    private static OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
        @Override
        public void run(boolean success) {
            if (success) {
                String accessToken = oAuthLogin.getAccessToken(activity);
                String refreshToken = oAuthLogin
                        .getRefreshToken(activity);
                long expiresAt = oAuthLogin.getExpiresAt(activity);
                String tokenType = oAuthLogin.getTokenType(activity);

                // Each item joins a name and a value with a quote-colon-quote separator for
                // listToJson, so a token type of bearer becomes tokenType":"bearer; expiresAt is a
                // long and is appended as its decimal digits.
                List<String> items = new ArrayList<String>();
                items.add("accessToken"+"\":\""+accessToken);
                items.add("refreshToken"+"\":\""+refreshToken);
                items.add("expiresAt"+"\":\""+expiresAt);
                items.add("tokenType"+"\":\""+tokenType);
                String parameters = BeldelinUtil.listToJson(items);
                BeldelinToastUtil.showProgressDialog(activity,"","로드 중...");
                // The dialog shown just before this call is hidden in the callback, and then the
                // server's code, message and entity are forwarded unchanged to the stored
                // listener.
                Beldelin.thirdPartyLogin(activity, parameters, "naver",Beldelin.DEBUG_MODE, new Beldelin.RegistListener() {
                    @Override
                    public void onComplete(int errorCode, String errorMsg, BeldelinEntity entity) {
                        BeldelinToastUtil.hideProgressDialog();
                        loginListener.onComplete(errorCode,errorMsg,entity);
                    }
                });
            } else {
                // On failure the Naver error code is only logged; the listener gets -1, the error
                // description and a null entity.
                String errorCode = oAuthLogin.getLastErrorCode(activity).getCode();
                String errorDesc = oAuthLogin.getLastErrorDesc(activity);
                BeldelinUtil.logd("NaverLoginIAP","errorCode:" + errorCode+ ", errorDesc:" + errorDesc);
                loginListener.onComplete(-1,errorDesc, null);

            }

        };
    };


}

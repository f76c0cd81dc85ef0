/*
 * Runs as a transparent, title-less activity that hosts the games steps needing a screen:
 * resolving a failed sign-in and showing the achievements or leaderboards UI. With an "action"
 * extra it connects the shared client through GoogleSdk.connectClient and, once connected, opens
 * the matching games screen. Without one it goes straight to handleConnectionFailure, which
 * resolves the failure GoogleSdk stored in its static fields. onActivityResult then reports to
 * GoogleSdk.pendingCallback or reconnects the shared client, whose onConnected listener resumes
 * the original request.
 */
package com.beldelin.platform.android.google;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.games.Games;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

public class GoogleActivity extends Activity {
    /**
     * Only "showAchievements" and "showLeaderboards" open a screen; any other non-empty value just
     * connects.
     */
    private String action;

    /**
     * Same object as this, kept so the anonymous callback in onCreate can check isFinishing before
     * calling finish.
     */
    private Activity context;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleActivity", "onActivityResult:requestCode:" + requestCode + "|resultCode:" + resultCode + "|intent:" + intent);
        super.onActivityResult(requestCode, resultCode, intent);

        // Finishing first closes the transparent activity whatever the result; the branches below
        // only report or reconnect through GoogleSdk's static state.
        finish();

        // 9001 is the request code handleConnectionFailure uses for the sign-in resolution. Cancel
        // reports -101 and any other non-OK result -102; on success connect() is retried, and the
        // listener from connectClient then delivers 0 to the original caller.
        if (requestCode == 9001) {
            if (resultCode == RESULT_CANCELED) {
                if (GoogleSdk.pendingCallback != null) {
                    GoogleSdk.pendingCallback.onComplete(-101, "Login cancel.");
                }
            } else if (resultCode != RESULT_OK) {
                if (GoogleSdk.pendingCallback != null) {
                    GoogleSdk.pendingCallback.onComplete(-102, "Login error,please try again later.");
                }
            } else if (resultCode == RESULT_OK) {
                if (GoogleSdk.googleApiClient != null && !GoogleSdk.googleApiClient.isConnecting()) {
                    GoogleSdk.googleApiClient.connect();
                }
            }
        }


        // After the screens opened in onCreate, result code 10001 disconnects the client, so the
        // next connectClient finds it unconnected and builds a new one.
        if (requestCode == 9002 || requestCode == 9003) {

            if (resultCode == 10001) {

                if (GoogleSdk.googleApiClient != null) {
                    GoogleSdk.googleApiClient.disconnect();
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.context = this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // A missing or empty action means GoogleSdk's onConnectionFailed listener started this
        // activity to resolve a stored failure.
        this.action = getIntent().getStringExtra("action");

        if (this.action != null && !"".equals(this.action)) {

            // A null intent makes a failed connection report code 1 here instead of starting
            // another copy of this activity.
            GoogleSdk.connectClient(this, null, new GoogleSdk.Callback() {
                @Override
                public final void onComplete(int responseCode, String data) {

                    if (responseCode == 0) {
                        BeldelinToastUtil.hideProgressDialog();

                        if ("showAchievements".equals(action)) {
                            startActivityForResult(Games.Achievements.getAchievementsIntent(GoogleSdk.googleApiClient), 9002);
                        } else if ("showLeaderboards".equals(action)) {

                            String leaderboardId = getIntent().getStringExtra("leaderboardId");

                            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(GoogleSdk.googleApiClient, leaderboardId), 9003);
                        }
                    } else if (responseCode == 1) {

                        handleConnectionFailure();
                    } else {

                        if (context != null && !context.isFinishing()) {
                            finish();

                        }
                    }
                }
            });
        } else {
            handleConnectionFailure();
            return;
        }

    }

    private void handleConnectionFailure() {

        // Resolution needs a stored failure that has one and a client to reconnect; otherwise any
        // waiting callback gets -100 after finishing.
        if (GoogleSdk.pendingConnectionResult != null && GoogleSdk.pendingConnectionResult.hasResolution() && GoogleSdk.googleApiClient != null) {

            try {
                BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleActivity", "GoogleApiClient onConnectionFailed startIntentSenderForResult");
                BeldelinToastUtil.hideProgressDialog();

                startIntentSenderForResult(GoogleSdk.pendingConnectionResult.getResolution().getIntentSender(), 9001, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {

                Log.e("com.beldelin.platform.android.google.GoogleActivity", "GoogleApiClient onConnectionFailed", e);
                GoogleSdk.googleApiClient.connect();
            }

            // Cleared so the same failure is not resolved twice.
            GoogleSdk.pendingConnectionResult = null;
        } else if (GoogleSdk.pendingCallback != null) {
            finish();
            GoogleSdk.pendingCallback.onComplete(-100, "Error.");
        }
    }

    @Override
    protected void onDestroy() {
        // Hides any progress dialog, such as the one login shows, so it does not outlive this
        // activity.
        BeldelinToastUtil.hideProgressDialog();

        super.onDestroy();
    }
}

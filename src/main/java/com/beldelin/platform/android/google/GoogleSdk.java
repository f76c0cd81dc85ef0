/*
 * Wraps one shared GoogleApiClient, carrying the Plus and Games APIs, behind static methods for
 * sign-in, achievements, leaderboards and logout. Most public operations first check through
 * resolveActivityIntent that Play services metadata and GoogleActivity are present, then call
 * connectClient, which reuses a connected client or builds and connects a new one. On success the
 * operation runs inside the connect callback; on failure the callback and ConnectionResult are
 * parked in pendingCallback and pendingConnectionResult and GoogleActivity is started to resolve
 * them, reconnecting afterwards so onConnected resumes the same operation. showAchievements and
 * showLeaderboards leave the connecting to GoogleActivity itself.
 */
package com.beldelin.platform.android.google;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

public class GoogleSdk {


    /**
     * Shared by every operation and by GoogleActivity; null until the first connect and after
     * logout, and replaced whenever connectClient finds it unconnected.
     */
    static GoogleApiClient googleApiClient;


    /**
     * Failure saved by onConnectionFailed for GoogleActivity to resolve; reset at the start of
     * each fresh connect and after a resolution attempt.
     */
    static ConnectionResult pendingConnectionResult;


    /**
     * Caller callback saved with the failure so GoogleActivity can report -100, -101 or -102 to
     * it; only the latest failed connect's callback is kept.
     */
    static Callback pendingCallback;

    /**
     * A non-null intent is started on failure so GoogleActivity can resolve it; with null the
     * callback gets code 1 instead. Success delivers 0, synchronously when the client is already
     * connected, otherwise from onConnected, which also fires after any later reconnect of the
     * same client.
     */
    static void connectClient(final Context context, final Intent intent, final Callback callback) {


        // Any result other than 0, ConnectionResult.SUCCESS, ends here with a toast and code -1,
        // and the client is left untouched.
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (result != 0) {
            BeldelinToastUtil.showMessage(context, "Google Play services is not available.");

            callback.onComplete(-1, "Google Play services is not available.");
        } else {

            if (googleApiClient == null || !googleApiClient.isConnected()) {


                // Clearing stale state keeps GoogleActivity from resolving a failure or notifying
                // a callback left over from an earlier attempt.
                pendingCallback = null;
                pendingConnectionResult = null;


                String notShowConnectingPopup = BeldelinUtil.getMetadata(context, "GooglePlay.notShowConnectingPopup");
                boolean showPopup = true;
                // Only "true", ignoring case, hides the connecting popup: "TRUE" gives showPopup
                // false, while a missing value or "yes" keeps it shown.
                if ("true".equalsIgnoreCase(notShowConnectingPopup)) {
                    showPopup = false;
                }


                final Games.GamesOptions gamesOptions = Games.GamesOptions.builder()
                        .setShowConnectingPopup(showPopup)
                        .build();

                // A client that exists but is not connected, for instance still connecting, is
                // disconnected before the field is replaced.
                if (googleApiClient != null) {
                    googleApiClient.disconnect();
                }

                googleApiClient = new GoogleApiClient.Builder(context)

                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public final void onConnected(Bundle connectionHint) {
                                BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleSdk", "GoogleApiClient onConnected");

                                // The callback is captured per client, so this fires for the
                                // operation that built the client, including after GoogleActivity
                                // reconnects it.
                                callback.onComplete(0, "success");
                            }

                            @Override
                            public final void onConnectionSuspended(int cause) {
                                BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleSdk", "GoogleApiClient onConnectionSuspended:" + cause);
                            }
                        })

                        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                            @Override
                            public final void onConnectionFailed(ConnectionResult result) {

                                BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleSdk", "GoogleApiClient onConnectionFailed:" + result);

                                // Both values are stored before GoogleActivity starts, because its
                                // onCreate reads them when no action extra is set.
                                GoogleSdk.pendingCallback = callback;
                                GoogleSdk.pendingConnectionResult = result;

                                if (intent != null) {
                                    context.startActivity(intent);
                                } else {
                                    callback.onComplete(1, "onConnectionFailed");
                                }
                            }
                        })

                        .addApi(Plus.API)
                        .addScope(Plus.SCOPE_PLUS_LOGIN)
                        .addScope(Plus.SCOPE_PLUS_PROFILE)


                        .addScope(new Scope("https://www.googleapis.com/auth/userinfo.email"))
                        .addApi(Games.API, gamesOptions)
                        .addScope(Games.SCOPE_GAMES)
                        .build();

                googleApiClient.connect();
            } else {

                callback.onComplete(0, "success");
            }
        }
    }


    /**
     * With logoutFirst a connected client is signed out and dropped, so connectClient always
     * builds a fresh one.
     */
    public static void connectGoogle(final Context context, boolean logoutFirst, final Callback callback) {

        final Intent intent = GoogleSdk.resolveActivityIntent(context);
        // A null intent means the Play services metadata or GoogleActivity is missing; only a
        // toast is shown and callback is never called.
        if (intent == null) {

            BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleSdk", "GoogleSdk not available");

            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");

        } else {

            if (logoutFirst) {
                GoogleSdk.logout(context);
            }

            GoogleSdk.connectClient(context, intent, new Callback() {

                @Override
                public final void onComplete(int code, String message) {

                    callback.onComplete(code, message);
                }
            });
        }
    }


    public static void incrementAchievements(final Context context, final String achievementId, final int steps, final Callback callback) {

        final Intent intent = GoogleSdk.resolveActivityIntent(context);
        if (intent == null) {


            BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleSdk", "GoogleSdk not available");

            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");

        } else {
            GoogleSdk.connectClient(context, intent, new Callback() {

                @Override
                public final void onComplete(int code, String message) {

                    if (code == 0) {
                        try {

                            // If the increment call throws, logout discards the shared client so
                            // the next call reconnects, and the caller gets code 2 with the
                            // exception message.
                            Games.Achievements.increment(googleApiClient, achievementId, steps);
                            callback.onComplete(0, "Achievements.increment success:" + achievementId);
                        } catch (Exception e) {

                            Log.e("com.beldelin.platform.android.google.GoogleSdk", "doIncrementAchievements:" + achievementId, e);

                            logout(context);

                            callback.onComplete(2, "Achievements.increment error:" + e.getMessage());
                        }
                    } else {

                        callback.onComplete(code, message);
                    }
                }
            });
        }
    }


    public static void login(final Context context, final Beldelin.LoginListener loginListener) {

        final Intent intent = GoogleSdk.resolveActivityIntent(context);
        if (intent == null) {

            BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleSdk", "GoogleSdk not available");

            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");

        } else {

            // The dialog is hidden when connecting finishes and shown again while LoginThread
            // runs; on failure the listener gets the code and message with null as its third
            // argument.
            BeldelinToastUtil.showProgressDialog(context, "", "Please wait...");

            GoogleSdk.connectClient(context, intent, new Callback() {

                @Override
                public final void onComplete(int responseCode, String data) {

                    BeldelinToastUtil.hideProgressDialog();

                    if (responseCode == 0) {

                        BeldelinToastUtil.showProgressDialog(context, "", "Please wait...");

                        new LoginThread(context, loginListener).start();
                    } else {

                        loginListener.onComplete(responseCode, data, null);
                    }
                }
            });
        }
    }


    public static void logout(Context context) {

        // Only a connected client is signed out and dropped; an unconnected one stays in the field
        // until the next connectClient replaces it.
        if (googleApiClient != null && googleApiClient.isConnected()) {

            Plus.AccountApi.clearDefaultAccount(googleApiClient);
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    /**
     * Builds an explicit intent for GoogleActivity, or returns null when the
     * com.google.android.gms.version metadata is absent, the class cannot be loaded, or the
     * package manager finds no matching activity, as when it is not declared in the manifest. Any
     * exception here also yields null.
     */
    private static Intent resolveActivityIntent(final Context context) {

        Intent intent = null;

        if (null != BeldelinUtil.getMetadata(context, "com.google.android.gms.version")) {

            try {
                Class<?> activityClass = Class.forName("com.beldelin.platform.android.google.GoogleActivity");
                if (activityClass != null) {

                    intent = new Intent();
                    intent.setClass(context, activityClass);

                    if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
                        intent = null;
                    }
                }
            } catch (Exception e) {

                intent = null;
            }
        }

        return intent;
    }


    public static void showAchievements(final Context context) {

        final Intent intent = GoogleSdk.resolveActivityIntent(context);
        if (intent == null) {

            BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleSdk", "GoogleSdk not available");

            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");

        } else {
            // No connection is made here; GoogleActivity reads this action in onCreate, connects,
            // and opens the achievements screen.
            intent.putExtra("action", "showAchievements");
            context.startActivity(intent);
        }
    }


    public static void showLeaderboards(final Context context, String leaderboardId) {

        final Intent intent = GoogleSdk.resolveActivityIntent(context);
        if (intent == null) {

            BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleSdk", "GoogleSdk not available");

            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");

        } else {
            intent.putExtra("action", "showLeaderboards");

            // GoogleActivity reads this extra only after its connection succeeds, when building
            // the leaderboard intent.
            intent.putExtra("leaderboardId", leaderboardId);

            context.startActivity(intent);
        }
    }


    public static void submitScore(final Context context, final String leaderboardId, final int score, final Callback callback) {

        final Intent intent = GoogleSdk.resolveActivityIntent(context);
        if (intent == null) {

            BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleSdk", "GoogleSdk not available");

            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");

        } else {
            GoogleSdk.connectClient(context, intent, new Callback() {

                @Override
                public final void onComplete(int code, String message) {

                    if (code == 0) {
                        try {

                            // Same pattern as incrementAchievements: a thrown exception triggers
                            // logout and code 2, so a broken client is rebuilt on the next call.
                            Games.Leaderboards.submitScore(googleApiClient, leaderboardId, score);
                            callback.onComplete(0, "Leaderboards.submitScore success:" + leaderboardId);
                        } catch (Exception e) {

                            Log.e("com.beldelin.platform.android.google.GoogleSdk", "doSubmitScore:" + leaderboardId, e);

                            logout(context);

                            callback.onComplete(2, "Leaderboards.submitScore error:" + e.getMessage());
                        }
                    } else {

                        callback.onComplete(code, message);
                    }
                }
            });
        }
    }


    public static void unlockAchievements(final Context context, final String achievementId, final Callback callback) {

        final Intent intent = GoogleSdk.resolveActivityIntent(context);
        if (intent == null) {

            BeldelinUtil.logd("com.beldelin.platform.android.google.GoogleSdk", "GoogleSdk not available");

            BeldelinToastUtil.showMessage(context, "Please add google-play-services_lib.");

        } else {
            GoogleSdk.connectClient(context, intent, new Callback() {

                @Override
                public final void onComplete(int code, String message) {

                    if (code == 0) {

                        try {

                            Games.Achievements.unlock(googleApiClient, achievementId);
                            callback.onComplete(0, "Achievements.unlock success:" + achievementId);
                        } catch (Exception e) {

                            Log.e("com.beldelin.platform.android.google.GoogleSdk", "doUnlockAchievements:" + achievementId, e);

                            logout(context);

                            callback.onComplete(2, "Achievements.unlock error:" + e.getMessage());
                        }

                    } else {

                        callback.onComplete(code, message);
                    }
                }
            });
        }
    }


    /**
     * Codes used: 0 success, -1 Play services unavailable, 1 connection failed with no activity to
     * resolve it, 2 a games call threw, and -100, -101, -102 from GoogleActivity's resolution
     * flow.
     */
    public interface Callback {
        public void onComplete(int responseCode, String data);
    }
}

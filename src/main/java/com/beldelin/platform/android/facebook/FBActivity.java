/*
 * A transparent Activity whose only content is a progress spinner opens a Facebook SDK session and
 * then runs one action chosen by the "act" intent extra: token login through Beldelin, the feed or
 * requests web dialog, or an FQL friend query. onCreate restores or creates the active session and
 * calls doAction. When the session is not open, doAction starts opening it, and
 * SessionStatusCallback calls doAction again once the state moves past OPENING. Login and dialog
 * outcomes are written into errorCode, errorMessage and entity, and onDestroy passes them to
 * static Beldelin listeners. Friend queries instead deliver JSON or an exception from their
 * request callback, after finishing the activity.
 */
package com.beldelin.platform.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.widget.WebDialog;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Facebook 验证及功能 Activity 入口.
 */
public class FBActivity extends Activity {
	/**
	 * One shared instance is registered in onStart, removed in onStop and passed to every open
	 * request, so session state changes reach this activity only while it is started.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Stays -1 unless a success path sets it to 0 or the token login reports its own code; for
	 * login, onDestroy notifies the listener only when this is nonzero.
	 */
	int errorCode = -1;
	/**
	 * Only the success paths of the feed and requests dialogs overwrite this, appending the
	 * returned post or request id.
	 */
	String errorMessage = "Fail";
	BeldelinEntity entity = null;
	private WebDialog webDialog;
	/**
	 * Reset to 0 by each dialog completion and raised to 1 when an error closes an open session; a
	 * value of 1 keeps that completion from finishing the activity.
	 */
	int errorCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, which happens two lines below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setContentView(new ProgressBar(this));
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		// An existing active session is reused as is; only when there is none is one restored from
		// saved state or newly created.
		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			// A session with a cached token is opened silently here, without any login UI.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback));
			}
		}
		// Runs even when the session is not open yet; in that case doAction starts opening it and
		// the status callback re-enters doAction later.
		doAction();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the Facebook login screen's result so the session can finish opening; onCreate
		// ensures an active session exists.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	public void onDestroy() {
		// Login, feed and request outcomes are reported here once, when the activity goes away;
		// friend queries report from their callbacks instead.
		String act = getIntent().getStringExtra("act");
		if ("login".equals(act)) {
			// A failed login also clears the stored token and replaces any message from the login
			// listener with a fixed one.
			if (Beldelin.BELDELIN_FACEBOOK_LOGIN_DIALOG_LISTENER != null
					&& errorCode != 0) {
				errorMessage = "Facebook Login fail";
				Session session = Session.getActiveSession();
				if (session != null) {
					session.closeAndClearTokenInformation();
				}
				Beldelin.BELDELIN_FACEBOOK_LOGIN_DIALOG_LISTENER.onComplete(
						errorCode, errorMessage, entity);
			}
		} else if ("feed".equals(act)) {
			if (Beldelin.BELDELIN_FACEBOOK_FEED_DIALOG_LISTENER != null) {
				Beldelin.BELDELIN_FACEBOOK_FEED_DIALOG_LISTENER.onComplete(
						errorCode, errorMessage);
			}
		} else if ("request".equals(act)) {
			if (Beldelin.BELDELIN_FACEBOOK_REQUEST_DIALOG_LISTENER != null) {
				Beldelin.BELDELIN_FACEBOOK_REQUEST_DIALOG_LISTENER.onComplete(
						errorCode, errorMessage);
			}
		}
		// The dialog is dismissed before the superclass call so its window is not left attached to
		// a destroyed activity.
		closeDialog();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate restores this saved session when no active session exists.
		Session.saveSession(Session.getActiveSession(), outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	/**
	 * doAction can run several times as the session moves through states, so this flag keeps a
	 * second token login from starting while one is pending.
	 */
	boolean loginInProgress = false;

	private void doAction() {
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			String act = getIntent().getStringExtra("act");
			if ("login".equals(act)) {
				if (!loginInProgress) {
					loginInProgress = true;
					String tokenId = session.getAccessToken() + "";
					// With an empty token the activity finishes without a login call, leaving
					// errorCode at -1 so onDestroy reports failure.
					if (tokenId != null && !"".equals(tokenId)) {
						Beldelin.facebookTokenLogin(FBActivity.this, tokenId,
								new TokenLoginListener(this));
					} else {
						loginInProgress = false;
						this.finish();
					}
				}
			} else if ("feed".equals(act)) {
				// Any dialog from an earlier doAction call is dismissed so only one is shown.
				closeDialog();
				// The whole extras bundle, "act" included, becomes the dialog parameters.
				Bundle parameters = getIntent().getExtras();
				webDialog = new WebDialog.FeedDialogBuilder(FBActivity.this,
						Session.getActiveSession(), parameters)
						.setOnCompleteListener(new FeedDialogListener(this)).build();
				webDialog.show();
			} else if ("request".equals(act)) {
				closeDialog();
				Bundle parameters = getIntent().getExtras();
				webDialog = new WebDialog.RequestsDialogBuilder(FBActivity.this,
						Session.getActiveSession(), parameters)
						.setOnCompleteListener(new RequestsDialogListener(this)).build();
				webDialog.show();
			} else if ("getAppFriends".equals(act)) {
				Session activeSession = Session.getActiveSession();
				if (activeSession != null && !activeSession.isClosed()) {
					Bundle extras = getIntent().getExtras();
					String fqlQuery = "SELECT uid, name, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
					// Both branches append the same clause: is_app_user = 1 only when isAppUser is
					// true, otherwise 0, including when the key is absent.
					if (extras.containsKey("isAppUser")
							&& extras.getBoolean("isAppUser")) {
						fqlQuery += " AND is_app_user = "
								+ (extras.getBoolean("isAppUser") ? "1" : "0");
					} else {
						fqlQuery += " AND is_app_user = "
								+ (extras.getBoolean("isAppUser") ? "1" : "0");
					}
					// Paging is added only when both keys exist, limit is positive and offset is
					// non-negative; offset 20 and limit 10 give " limit 20, 10".
					if (extras.containsKey("limit")
							&& extras.containsKey("offset")
							&& extras.getInt("limit") > 0
							&& extras.getInt("offset") >= 0) {
						fqlQuery += " limit " + extras.getInt("offset") + ", "
								+ extras.getInt("limit");
					}
					// The query joins the caller's other extras in the same bundle, so all of them
					// are sent as request parameters.
					extras.putString("q", fqlQuery);
					Request request = new Request(activeSession, "/fql", extras,
							HttpMethod.GET, new AppFriendsCallback(this));
					request.executeAsync();
				}
			} else if ("getFriends".equals(act)) {
				Session activeSession = Session.getActiveSession();
				if (activeSession != null && !activeSession.isClosed()) {
					Bundle extras = getIntent().getExtras();
					String fqlQuery = "SELECT uid, name, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
					if (extras.containsKey("limit")
							&& extras.containsKey("offset")
							&& extras.getInt("limit") > 0
							&& extras.getInt("offset") >= 0) {
						fqlQuery += " limit " + extras.getInt("offset") + ", "
								+ extras.getInt("limit");
					}
					extras.putString("q", fqlQuery);
					Request request = new Request(activeSession, "/fql", extras,
							HttpMethod.GET, new FriendsCallback(this));
					request.executeAsync();
				}
			} else if ("getFriendsByNamePrefix".equals(act)) {
				Session activeSession = Session.getActiveSession();
				if (activeSession != null && !activeSession.isClosed()) {
					Bundle extras = getIntent().getExtras();
					String friendsQuery = "SELECT uid, name, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
					// Backslashes are escaped before quotes so the backslashes added for quotes
					// are not doubled; the prefix a"b becomes a\"b inside the literal, and strpos
					// equal to 0 keeps names starting with it.
					if (extras.containsKey("namePrefix")
							&& !extras.getString("namePrefix").equals("")) {
						friendsQuery += " and strpos(lower(name),"
								+ "\""
								+ extras.getString("namePrefix").replace("\\", "\\\\").replace("\"", "\\\"")
								+ "\")" + " = 0";
					}
					if (extras.containsKey("limit")
							&& extras.containsKey("offset")
							&& extras.getInt("limit") > 0
							&& extras.getInt("offset") >= 0) {
						friendsQuery += " limit " + extras.getInt("offset")
								+ ", " + extras.getInt("limit");
					}
					extras.putString("q", friendsQuery);
					Request request = new Request(activeSession, "/fql", extras,
							HttpMethod.GET, new FriendsByNamePrefixCallback(this));
					request.executeAsync();
				}
			} else if ("share".equals(act)) {

			}
		} else {
			// A session that is neither open nor closed can be opened in place; otherwise
			// openActiveSession creates a new active session and may show login UI, both asking
			// for user_friends.
			Session activeSession = Session.getActiveSession();
			if (!activeSession.isOpened() && !activeSession.isClosed()) {
				activeSession.openForRead(new Session.OpenRequest(this)
						.setPermissions(new String[] { "user_friends" })
						.setCallback(statusCallback));
			} else {
				List<String> permissions = new ArrayList<String>();
				permissions.add("user_friends");
				Session.openActiveSession(this, true, permissions, statusCallback);
			}
		}
	}

	/**
	 * Clears the cached token of the active session when it is not already closed.
	 */
	public static void logout() {
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * Finishes the activity on CLOSED or CLOSED_LOGIN_FAILED, and on every other state except
	 * OPENING reruns doAction, so doAction may run more than once per session.
	 */
	private final class SessionStatusCallback implements Session.StatusCallback {
		private FBActivity activity = FBActivity.this;

		public final void call(Session session, SessionState state,
				Exception exception) {
			BeldelinUtil.logd("com.beldelin.platform.android.facebook.FBActivity",
					"SessionStatusCallback:" + state);
			if (SessionState.CLOSED_LOGIN_FAILED.equals(state)) {
				BeldelinToastUtil.showMessage(activity, "Login failed");
				if (session != null) {
					session.closeAndClearTokenInformation();
				}
				activity.finish();
			} else if (SessionState.CLOSED.equals(state)) {
				activity.finish();
			} else if (!SessionState.OPENING.equals(state)) {
				activity.doAction();
			}
		}
	}

	/**
	 * Exceptions from dismiss are ignored so onDestroy and doAction go on.
	 */
	private void closeDialog() {
		try {
			if (webDialog != null) {
				webDialog.dismiss();
				webDialog = null;
			}
		} catch (Exception exception) {

		}
	}

	/**
	 * Copies the login result into the activity and finishes it; onDestroy does the reporting.
	 */
	private static final class TokenLoginListener implements Beldelin.LoginListener {
		private FBActivity activity;

		TokenLoginListener(FBActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onComplete(int error, String message, BeldelinEntity entity) {
			activity.errorCode = error;
			activity.errorMessage = message;
			activity.entity = entity;
			activity.loginInProgress = false;
			activity.finish();
		}
	}

	/**
	 * A post_id in the returned values counts as success; a cancel leaves the failure defaults,
	 * and any other error closes an open session.
	 */
	private static final class FeedDialogListener implements WebDialog.OnCompleteListener {
		private FBActivity activity;

		FeedDialogListener(FBActivity activity) {
			this.activity = activity;
		}

		public final void onComplete(Bundle values, FacebookException error) {
			activity.errorCount = 0;
			if (error == null) {
				final String postId = values.getString("post_id");
				if (postId != null) {
					activity.errorCode = 0;
					activity.errorMessage = "Publish success.postId:"
							+ postId;
					Toast.makeText(activity, "Publish success",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity.getApplicationContext(),
							"Publish cancelled", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (error instanceof FacebookOperationCanceledException) {
				Toast.makeText(activity.getApplicationContext(),
						"Publish cancelled", Toast.LENGTH_SHORT).show();
			} else {
				Session session = Session.getActiveSession();
				if (session != null && !session.isClosed()) {
					session.closeAndClearTokenInformation();
					activity.errorCount++;
				}
				Toast.makeText(activity.getApplicationContext(),
						"Error posting story", Toast.LENGTH_SHORT).show();
			}
			// After an error closed the session the activity is not finished here.
			if (activity.errorCount == 1) {
				return;
			}
			activity.finish();
		}
	}

	/**
	 * Success needs a "request" value; a cancel exception, or an error whose text contains "4201",
	 * is shown as a cancel and leaves the failure defaults.
	 */
	private static final class RequestsDialogListener implements WebDialog.OnCompleteListener {
		private FBActivity activity;

		RequestsDialogListener(FBActivity activity) {
			this.activity = activity;
		}

		public final void onComplete(Bundle values, FacebookException error) {
			activity.errorCount = 0;
			if (error != null) {
				if (error instanceof FacebookOperationCanceledException
						|| error.toString().contains("4201")) {
					Toast.makeText(
							activity.getApplicationContext(),
							"Request cancelled",
							Toast.LENGTH_SHORT).show();
				} else {
					Session session = Session.getActiveSession();
					if (session != null && !session.isClosed()) {
						session.closeAndClearTokenInformation();
						activity.errorCount++;
					}
					Toast.makeText(activity.getApplicationContext(),
							"Network Error", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				// Null values with no error show nothing and finish with the failure defaults.
				if (values != null) {
					final String requestId = values
							.getString("request");
					if (requestId != null) {
						activity.errorCode = 0;
						activity.errorMessage = "Request sent.requestId:"
								+ requestId;
						Toast.makeText(
								activity.getApplicationContext(),
								"Request sent" + requestId,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								activity.getApplicationContext(),
								"Request cancelled",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (activity.errorCount == 1) {
				return;
			}
			activity.finish();
		}
	}

	/**
	 * The isFinishing check lets only one completion deliver a result. Outcomes map to listener
	 * methods: null response to onIOException, an API error to onMalformedURLException carrying
	 * its text, a JSON body to onComplete as a string, and no body to onFileNotFoundException.
	 */
	private static final class AppFriendsCallback implements Request.Callback {
		private FBActivity activity;

		AppFriendsCallback(FBActivity activity) {
			this.activity = activity;
		}

		public final void onCompleted(Response response) {
			if (activity.isFinishing()) {
				return;
			}
			// The activity is finished before the listener runs, so the listener is not called
			// from a visible spinner screen.
			activity.finish();
			if (Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER != null) {
				if (response == null) {
					Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER
							.onIOException(new IOException(
									"Request error,response is null"));
				} else if (response.getError() != null) {
					Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER
							.onMalformedURLException(new MalformedURLException(
									response.getError() + ""));
				} else if (response.getGraphObject() != null
						&& response
								.getGraphObject().getInnerJSONObject() != null) {
					Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER
							.onComplete(response.getGraphObject()
									.getInnerJSONObject().toString());
				} else {
					Beldelin.FACEBOOK_GET_APP_FRIENDS_LISTENER
							.onFileNotFoundException(new FileNotFoundException(
									"response data is null"));
				}
			}
		}
	}

	/**
	 * Same finishing and result mapping as AppFriendsCallback, reporting to the plain friends
	 * listener.
	 */
	private static final class FriendsCallback implements Request.Callback {
		private FBActivity activity;

		FriendsCallback(FBActivity activity) {
			this.activity = activity;
		}

		public final void onCompleted(Response response) {
			if (activity.isFinishing()) {
				return;
			}
			activity.finish();
			if (Beldelin.FACEBOOK_GET_FRIENDS_LISTENER != null) {
				if (response == null) {
					Beldelin.FACEBOOK_GET_FRIENDS_LISTENER
							.onIOException(new IOException(
									"Request error,response is null"));
				} else if (response.getError() != null) {
					Beldelin.FACEBOOK_GET_FRIENDS_LISTENER
							.onMalformedURLException(new MalformedURLException(
									response.getError() + ""));
				} else if (response.getGraphObject() != null
						&& response
								.getGraphObject().getInnerJSONObject() != null) {
					Beldelin.FACEBOOK_GET_FRIENDS_LISTENER
							.onComplete(response.getGraphObject()
									.getInnerJSONObject().toString());
				} else {
					Beldelin.FACEBOOK_GET_FRIENDS_LISTENER
							.onFileNotFoundException(new FileNotFoundException(
									"response data is null"));
				}
			}
		}
	}

	/**
	 * Same finishing and result mapping as AppFriendsCallback, reporting to the name-prefix
	 * listener.
	 */
	private static final class FriendsByNamePrefixCallback implements Request.Callback {
		private FBActivity activity;

		FriendsByNamePrefixCallback(FBActivity activity) {
			this.activity = activity;
		}

		public final void onCompleted(Response response) {
			if (activity.isFinishing()) {
				return;
			}
			activity.finish();
			if (Beldelin.FACEBOOK_GET_FRIENDS_BY_NAME_PREFIX_LISTENER != null) {
				if (response == null) {
					Beldelin.FACEBOOK_GET_FRIENDS_BY_NAME_PREFIX_LISTENER
							.onIOException(new IOException(
									"Request error,response is null"));
				} else if (response.getError() != null) {
					Beldelin.FACEBOOK_GET_FRIENDS_BY_NAME_PREFIX_LISTENER
							.onMalformedURLException(new MalformedURLException(
									response.getError() + ""));
				} else if (response.getGraphObject() != null
						&& response
								.getGraphObject().getInnerJSONObject() != null) {
					Beldelin.FACEBOOK_GET_FRIENDS_BY_NAME_PREFIX_LISTENER
							.onComplete(response.getGraphObject()
									.getInnerJSONObject().toString());
				} else {
					Beldelin.FACEBOOK_GET_FRIENDS_BY_NAME_PREFIX_LISTENER
							.onFileNotFoundException(new FileNotFoundException(
									"response data is null"));
				}
			}
		}
	}
}

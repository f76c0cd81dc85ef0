/*
 * Checks a server for a newer app version and, on the UI thread, offers the user a dialog to
 * update, ignore or exit, reporting the outcome through one listener callback. checkUpdate stores
 * the activity, app id and listener in static fields, picks the label language, then calls
 * requestVersionInfo. That method runs the HTTP request on a background thread and posts every
 * dialog and callback back with runOnUiThread. isNewerVersion decides whether the server's
 * last_version is ahead of the installed one. Because all state is static, a second checkUpdate
 * call replaces the activity and listener that a pending request will use.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.beldelin.platform.widget.BeldelinDialog;

import org.json.JSONObject;

public class BeldelinUpdateUtil {

	static String TAG = BeldelinUpdateUtil.class.getName();
	/**
	 * Defaults are the simplified-script labels. checkUpdate overwrites them for "tw" and non-"cn"
	 * locations. The "cn" branch leaves them untouched, so they keep whatever an earlier call in
	 * the same process set.
	 */
	private static String progressMessage = "版本检查中...";
	static String networkErrorMessage = "网络请求失败，请检查网络";
	static String updateNoticeTitle = "版本更新提示";
	static String ignoreLabel = "忽略";
	static String exitLabel = "退出";
	static String updateLabel = "更新";
	static String cancelUpdateLabel = "取消更新";
	static String updateErrorMessage = "更新失败";
	static String versionErrorTitle = "获取版本信息失败";
	static String retryLabel = "重试";
	static String closeLabel = "关闭";

	/**
	 * Shared by the worker thread and every dialog handler below, which read these fields at click
	 * time rather than capturing them.
	 */
	static Activity mActivity;
	static UpdateListener listener;
	private static String mAppId;

	public static void checkUpdate(
		        final Activity activity,
		        final String appId,
		        final UpdateListener listener) {
		BeldelinUpdateUtil.mActivity = activity;
		BeldelinUpdateUtil.listener = listener;
		BeldelinUpdateUtil.mAppId = appId;
		
		// Only the "tw" location gets the traditional-script labels, any location starting with
		// "cn" keeps the current ones, and everything else gets English.
		if (Beldelin.SERVICE_LOCATION.equals("tw")) {
			progressMessage = "版本檢查中...";
			networkErrorMessage = "網絡請求失敗，請檢查網絡";
			updateNoticeTitle = "版本更新提示";
			ignoreLabel = "忽略";
			exitLabel = "退出";
			updateLabel = "更新";
			cancelUpdateLabel = "取消更新";
			updateErrorMessage = "更新失敗";
			versionErrorTitle = "獲取版本信息失敗";
			retryLabel = "重試";
			closeLabel = "關閉";
		}else if (Beldelin.SERVICE_LOCATION.startsWith("cn")) {
		}else{
			progressMessage = "Version checking...";
			networkErrorMessage = "Connect network failure.";
			updateNoticeTitle = "Version Update Note";
			ignoreLabel = "Cancel";
			exitLabel = "Exit";
			updateLabel = "Update";
			cancelUpdateLabel = "Update Cancel";
			updateErrorMessage = "Update Error";
			versionErrorTitle = "Get version information failed";
			retryLabel = "Retry";
			closeLabel = "Off";
		}
		
		requestVersionInfo();
	}

	static void requestVersionInfo() {

		// Shown before the thread starts and hidden on both the success path and the exception
		// path, so every exit from run dismisses it.
		BeldelinToastUtil.showProgressDialog(mActivity, "", progressMessage);

		// The blocking network call runs off the UI thread. Anything that touches views is posted
		// back through mActivity.runOnUiThread.
		new Thread() {
			public final void run() {
				try {
					String checkUrl = Beldelin.updateCheckUrl + "?appid=" + mAppId;

					// A failed connection, unparsable JSON or any missing key, including the
					// fields under data, throws here or below and lands in the catch block's retry
					// dialog.
					JSONObject response = BeldelinUtil.parseJson(BeldelinUtil.openUrl(checkUrl, "GET",
							null, ""));
					final int retcode = response.getInt("retcode");
					final String retmsg = response.getString("retmsg");
					BeldelinToastUtil.hideProgressDialog();
					// A nonzero retcode skips the dialog and reports onComplete(2, retmsg) with
					// the server's message.
					if (retcode == 0) {
						JSONObject data = response.getJSONObject("data");
						final String lastVersion = data.getString("last_version");
						final boolean forceUpdate = data
								.getBoolean("force_update");
						final int updateType = data.getInt("update_type");
						final String updateUrl = data.getString("update_url");
						final String updateNotice = data.getString("update_notice");

						if (isNewerVersion(lastVersion)) {
							mActivity.runOnUiThread(new Runnable() {
								public final void run() {
									BeldelinDialog dialog = new BeldelinDialog(
											mActivity);
									dialog.setTitle(updateNoticeTitle);
									dialog.setMessage(updateNotice);

									// Back and outside taps are disabled, so the dialog only
									// closes through one of its two buttons, each of which chooses
									// a result code.
									dialog.setCancelable(false);

									// A forced update turns the negative button into an exit, so
									// the user cannot continue with the old version.
									String negativeLabel = ignoreLabel;
									if (forceUpdate) {
										negativeLabel = exitLabel;
									}
									dialog.setNegativeButton(
											negativeLabel,
											new DialogInterface.OnClickListener() {
												@Override
												public final void onClick(
														DialogInterface dialog,
														int which) {
													// Exiting a forced update finishes the activity and
													// reports -3. Ignoring an optional update reports 1,
													// both with cancelUpdateLabel.
													if (forceUpdate) {
														mActivity.finish();
														if (mActivity != null) {
															if (listener != null) {
																mActivity
																		.runOnUiThread(new Runnable() {
																			public void run() {
																				listener.onComplete(
																						-3,
																						cancelUpdateLabel);
																			}
																		});
															}
														}
													} else {
														if (mActivity != null) {
															if (listener != null) {
																mActivity
																		.runOnUiThread(new Runnable() {
																			public void run() {
																				listener.onComplete(
																						1,
																						cancelUpdateLabel);
																			}
																		});
															}
														}
													}
												}
											});
									dialog.setPositiveButton(updateLabel,
											new DialogInterface.OnClickListener() {
												@Override
												public final void onClick(
														DialogInterface dialog,
														int which) {
													// update_type 1 downloads the APK in-app through
													// Beldelin.downloadApk. Any other value hands
													// update_url to an external viewer via ACTION_VIEW.
													if (updateType == 1) {
														Beldelin.downloadApk(
																mActivity,
																lastVersion,
																updateUrl,
																false,
																new Beldelin.DownloadListener() {
																	@Override
																	public final void onChangeStat(
																			int stat,
																			String msg) {
																		BeldelinUtil
																				.logd(TAG,
																						"downloadApk onChangeStat:"
																								+ stat
																								+ "|"
																								+ msg);

																		// Status -101 additionally opens update_url in a
																		// viewer. Since it is negative, it still falls
																		// through to the failure reporting below.
																		if (stat == -101) {
																			Uri uri = Uri
																					.parse(updateUrl);
																			Intent intent = new Intent(
																					Intent.ACTION_VIEW,
																					uri);
																			mActivity
																					.startActivity(intent);
																		}

																		// Negative statuses are failures: a forced update
																		// finishes the activity and reports -4, and an
																		// optional one reports 2. Non-negative statuses are
																		// only logged.
																		if (stat < 0) {
																			if (forceUpdate) {
																				mActivity
																						.finish();
																				if (mActivity != null) {
																					if (listener != null) {
																						mActivity
																								.runOnUiThread(new Runnable() {
																									public void run() {
																										listener.onComplete(
																												-4,
																												updateErrorMessage);
																									}
																								});
																					}
																				}
																			} else {
																				if (mActivity != null) {
																					if (listener != null) {
																						mActivity
																								.runOnUiThread(new Runnable() {
																									public void run() {
																										listener.onComplete(
																												2,
																												updateErrorMessage);
																									}
																								});
																					}
																				}
																			}
																		}
																	}
																});
													} else {
														Uri uri = Uri
																.parse(updateUrl);
														Intent intent = new Intent(
																Intent.ACTION_VIEW,
																uri);
														mActivity
																.startActivity(intent);

														// The viewer is started before finishing, so a
														// forced update leaves the user in the viewer rather
														// than the old app.
														if (forceUpdate) {
															mActivity
																	.finish();
														}

														// Result 0 is reported as soon as the viewer is
														// launched, not after anything is installed.
														if (mActivity != null) {
															if (listener != null) {
																mActivity
																		.runOnUiThread(new Runnable() {
																			public void run() {
																				listener.onComplete(
																						0,
																						"");
																			}
																		});
															}
														}
													}
												}
											});
									dialog.show();
								}
							});
						} else {
							// When no newer version exists, the listener gets 0 with an empty
							// message, the same code as a launched update.
							if (mActivity != null) {
								if (listener != null) {
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											listener.onComplete(0, "");
										}
									});
								}
							}
						}

					} else {
						if (mActivity != null) {
							if (listener != null) {
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										listener.onComplete(2, retmsg);
									}
								});
							}
						}
					}

				} catch (Exception e) {
					// Every failure in the try block, network or parsing, leads to this dialog,
					// which offers only retry or close.
					BeldelinToastUtil.hideProgressDialog();
					BeldelinUtil.logd(TAG, ":onException:" + e.getMessage());
					mActivity.runOnUiThread(new Runnable() {
						public final void run() {
							BeldelinDialog dialog = new BeldelinDialog(mActivity);
							dialog.setTitle(versionErrorTitle);
							dialog.setMessage(networkErrorMessage);
							dialog.setCancelable(false);

							dialog.setPositiveButton(retryLabel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Retry repeats the whole check: a new progress
											// dialog, a new thread and a new request using the
											// current static fields.
											requestVersionInfo();
										}
									});

							dialog.setNegativeButton(closeLabel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Closing finishes the activity and reports -1 with
											// the network error text.
											mActivity.finish();

											if (mActivity != null) {
												if (listener != null) {
													mActivity
															.runOnUiThread(new Runnable() {
																public void run() {
																	listener.onComplete(
																			-1,
																			networkErrorMessage);
																}
															});
												}
											}
										}
									});

							dialog.show();
						}
					});
					return;
				}
			}
		}.start();
	}

	/**
	 * Compares dot-separated numeric parts left to right and stops at the first part that differs.
	 * For example, installed "1.2" against latest "1.10" gives parts 1 and 1 equal, then 10 > 2,
	 * so the result is true.
	 */
	private static boolean isNewerVersion(String latestVersion) {
		boolean needUpdate = false;
		String version = BeldelinUtil.getApplicationVersion(mActivity);

		// A null or empty server version never triggers an update.
		if (latestVersion == null || "".equals(latestVersion)) {
			return needUpdate;
		}

		String[] version1Array = version.split("\\.");
		String[] version2Array = latestVersion.split("\\.");
		int maxLen = version1Array.length;
		if (version1Array.length < version2Array.length) {
			maxLen = version2Array.length;
		}
		try {
			for (int i = 0; i < maxLen; i++) {
				// The shorter version is padded with zeros, so "1.2" against "1.2.0" compares 2
				// with 2 and then 0 with 0, and returns false.
				int val1 = (i >= version1Array.length ? 0 : Integer
						.parseInt(version1Array[i]));
				int val2 = (i >= version2Array.length ? 0 : Integer
						.parseInt(version2Array[i]));

				if (val2 > val1) {
					needUpdate = true;
					break;
				} else {
					// An older server part stops the loop with false, so "2.0" installed against
					// "1.9" never reaches the second part.
					if (val2 < val1) {
						break;
					}
				}
			}
		} catch (Exception e) {
			// a non-numeric version part stops the comparison
		}

		// If a non-numeric part is hit before any difference, the parse throws and the result
		// stays false.
		return needUpdate;
	}

	/**
	 * Result codes seen here are 0 (up to date or viewer opened), 1 (ignored), 2 (server error or
	 * optional download failure), -1 (network error closed), -3 (forced update exited) and -4
	 * (forced download failure).
	 */
	public static interface UpdateListener {

		public abstract void onComplete(int ret, String msg);
	}
}

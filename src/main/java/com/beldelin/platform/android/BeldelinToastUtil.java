/*
 * Shows toasts and progress dialogs from any thread by posting the work to a main-looper handler.
 * It keeps one Toast and at most one dialog of each kind in static fields guarded by lock. An
 * empty title selects BeldelinProgressDialog and any other title a standard ProgressDialog; either
 * way the previous dialog of that kind is dismissed first. hideProgressDialog dismisses
 * immediately and again in a posted runnable, so a show posted earlier that runs after the first
 * pass is still dismissed.
 */
package com.beldelin.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.beldelin.platform.widget.BeldelinProgressDialog;

public class BeldelinToastUtil {
	/**
	 * Public and reassignable, so each method recreates it when it is null.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
	private static ProgressDialog progressDialog = null;
	private static BeldelinProgressDialog beldelinProgressDialog = null;
	/**
	 * Guards toast and both dialog fields between calling threads and main-thread runnables.
	 */
	private static Object lock = new Object();

	public static void hideProgressDialog() {
		synchronized (lock) {
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
				}
			}
			if (beldelinProgressDialog != null) {
				try {
					beldelinProgressDialog.dismiss();
					beldelinProgressDialog = null;
				} catch (Exception e) {
				}
			}
		}
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		// The second pass runs after any show runnables already queued.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (lock) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						if (beldelinProgressDialog != null) {
							beldelinProgressDialog.dismiss();
							beldelinProgressDialog = null;
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	public static void showMessage(final Context context,
			final String message) {
		// Defaults to the long toast duration.
		showMessage(context, message, Toast.LENGTH_LONG);
	}
	
	public static void showMessage(final Context context,
			final String message, final int len) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (context != null && message != null) {
					try {
						synchronized (lock) {
							// One Toast is reused; setText replaces the shown text rather than
							// stacking new toasts.
							if (toast == null) {
								toast = Toast.makeText(context, message, len);
							} else {
								toast.setText(message);
								toast.setDuration(len);
							}
							toast.show();
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	public static void showProgressDialog(final Context context,
			final String title, final String message) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null context, title or message makes the call do nothing.
				if (context != null && title != null && message != null) {
					try {
						synchronized (lock) {
							// An empty title selects the custom dialog, which takes only the
							// message.
							if ("".equals(title)) {
								if (beldelinProgressDialog != null) {
									beldelinProgressDialog.dismiss();
									beldelinProgressDialog = null;
								}
								beldelinProgressDialog = new BeldelinProgressDialog(context, message);
								beldelinProgressDialog.show();
							} else {
								if(BeldelinToastUtil.progressDialog!=null){
									BeldelinToastUtil.progressDialog.dismiss();
									BeldelinToastUtil.progressDialog = null;
								}
								progressDialog = new ProgressDialog(context);
								progressDialog.setTitle(title);
								progressDialog.setMessage(message);
								// Touching outside does not close the dialog; only
								// hideProgressDialog removes it.
								progressDialog.setCanceledOnTouchOutside(false);
								progressDialog.show();
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}
}

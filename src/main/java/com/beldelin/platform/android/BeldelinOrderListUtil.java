/*
 * Sends purchase orders to a payment server chosen by channel, and keeps each order as a file so
 * that unconfirmed orders can be sent again. platFormPurchase calls sendOrderRequest with no file.
 * On a background thread, saveOrder fills in defaults and writes the file the first time, then the
 * order is POSTed, and retcode 0 deletes the file. Every result of platFormPurchase calls
 * doUnFinishedPurchase, which restarts the timer. Its OrderListTask resends every stored file and
 * reschedules itself from retryDelays until the folder is empty or the delays run out. The single
 * instance comes from getInstance, and retryIndex is static state shared by the timer tasks.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BeldelinOrderListUtil {
	private static BeldelinOrderListUtil instance = null;
	/**
	 * Delays in milliseconds, eleven entries, indexes 0 to 10, growing from 5 s to 300 s.
	 */
	private static final int retryDelays[] = { 5000, 5000, 10000, 10000, 10000,
			20000, 20000, 40000, 60000, 120000, 300000 };
	/**
	 * Index of the next delay; it is set back to 0 when a cycle starts or stops.
	 */
	private static int retryIndex = 0;

	private File ordersDir;

	private BeldelinOrderListUtil(File file) {
		ordersDir = file;
		timer = new Timer();
	}

	/**
	 * A null mFile means a new order, a non-null one is a stored order being resent; retries pass
	 * a null listener.
	 */
	private void sendOrderRequest(Bundle mParams, File mFile,
			final Beldelin.PurchaseListener listener) {
		if (mParams == null){
			return;
		}
		final String channel = mParams.getString("channel");
		if (TextUtils.isEmpty(channel)){
			return;
		}
		// For these channels the user id check is skipped, and on success the global
		// purchaseListener and the tracker report are skipped too.
		boolean isSdkCount = ("ucpay".equals(channel) || channel.equals(BeldelinSmsProxy
				.getChannel()));
		if(!isSdkCount && TextUtils.isEmpty(Beldelin.getUserId())
				&& !mParams.containsKey("user_id")) {
			BeldelinUtil.logd("BeldelinOrderListUtil", ":platFormPurchase:userId is empty.");
			if (listener != null) {
				listener.onComplete(-1, "System error. Please try again.");
			}
			return;
		}

		String requestUrl = null;
		// A non-empty custom purchase URL overrides the per-channel mapping for every channel.
		if(!"".equals(Beldelin.customPurchaseUrl)) {
			requestUrl = Beldelin.customPurchaseUrl + "&" + "channel" + "=" + channel;
		} else if ("naver".equals(channel)) {
			requestUrl = Beldelin.NAVER_PAYMENT_INTERFACE;
		} else if ("kt".equals(channel)) {
			requestUrl = Beldelin.KT_PAYMENT_INTERFACE;
		} else if ("kakao".equals(channel)) {
			requestUrl = Beldelin.KAKAO_PAYMENT_INTERFACE;
		} else if ("googleplay".equals(channel)) {
			requestUrl = Beldelin.GOOGLEPLAY_PAYMENT_INTERFACE;
		}else if ("tstore".equals(channel)) {
			requestUrl = Beldelin.TSTORE_PAYMENT_INTERFACE;
		}else if ("twmobile".equals(channel)) {
			requestUrl = Beldelin.TWMOBILE_PAYMENT_INTERFACE;
		}else if ("amazon".equals(channel)) {
			requestUrl = Beldelin.AMAZON_PAYMENT_INTERFACE;
		}else if ("ucpay".equals(channel)) {
			requestUrl = Beldelin.UCPAY_PAYMENT_INTERFACE;

		}else if ("qihoodanji".equals(channel)) {
			requestUrl = Beldelin.QIHOO_DANJI_PAYMENT_INTERFACE;

		} else if (channel.equals(BeldelinSmsProxy.getChannel())) {
			requestUrl = Beldelin.SMS_PAYMENT_INTERFACE;
		} else {
			requestUrl = Beldelin.DEFAULT_PAYMENT_INTERFACE;
		}

		// Reports -2 when the interface constant for the channel is empty.
		if (TextUtils.isEmpty(requestUrl)) {
			if (listener != null) {
				listener.onComplete(-2, "System error. Please try again.");
			}
			return;
		}
		final boolean andCountChannel = isSdkCount;
		final String url = requestUrl;
		final Bundle bundle = mParams;
		final File file = mFile;
		new Thread() {
			public final void run() {

				// saveOrder changes the bundle in place, so the fields it adds are the ones that
				// get POSTed.
				File orderFile = BeldelinOrderListUtil.saveOrder(ordersDir, file,
						bundle);
				if (url.equals(Beldelin.DEFAULT_PAYMENT_INTERFACE) && orderFile != null && orderFile.exists()) {
					try {
						long time = Long.parseLong(bundle
								.getString("time"));
						// 3 * 60 * 60 * 1000 = 10,800,000 ms. The file of an older
						// default-interface order is deleted, but the order is still sent this
						// once.
						if (System.currentTimeMillis() - time > 3 * 60 * 60 * 1000) {
							orderFile.delete();
						}
					} catch (Exception e) {
					}
				}
				String response = null;
				try {
					response = BeldelinUtil
							.openUrl(url, "POST", bundle, "");

					JSONObject json = BeldelinUtil.parseJson(response);
					int retcode = json.getInt("retcode");
					String retmsg = json.getString("retmsg");
					JSONObject data = json.optJSONObject("data");
					// Only retcode 0 removes the file; any other code keeps it for the next retry
					// round.
					if (retcode == 0) {
						if (orderFile != null && orderFile.exists()) {
							orderFile.delete();
							BeldelinUtil.logd(
									"BeldelinOrderListUtil",
									":delete file:" + orderFile);
						}
						if (Beldelin.purchaseListener != null && !andCountChannel) {
							Beldelin.purchaseListener.onComplete(0, response);
						}
						if(data != null && !andCountChannel) {
							BeldelinSdkTracker.reportOrderPaid(
									data.optString("pay_coins"), data.optString("history_id"), channel);
						}
					}
					// The caller gets the server's retcode and retmsg whether or not the order
					// succeeded.
					if (listener != null) {
						listener.onComplete(retcode, retmsg);
					}
				} catch (Exception e) {
					BeldelinUtil.logd("BeldelinOrderListUtil",
							":platFormPurchase error:" + e.getMessage());
					String msg = "Connect network failure.Please wait.";
					// Only the exact RuntimeException class passes its own message, not its
					// subclasses; every other failure reports -3 with a fixed text and keeps the
					// file.
					if ("RuntimeException".equals(e.getClass().getSimpleName())) {
						msg = e.getMessage();
					}

					if (listener != null) {
						listener.onComplete(
								-3, msg);
					}
				}
			}
		}.start();
	}

	/**
	 * Only the first call creates the folder; later calls return that instance whatever the
	 * context.
	 */
	public static synchronized BeldelinOrderListUtil getInstance(Context context) {
		if (instance == null) {
			File dir = new File(context.getFilesDir() + "/beldelin_order_list/");
			dir.mkdirs();
			instance = new BeldelinOrderListUtil(dir);
		}
		return instance;
	}

	public static synchronized BeldelinOrderListUtil getInstance(File file) {
		// Returns null if no instance exists and file is null.
		if (instance == null && file != null) {
			file.mkdirs();
			instance = new BeldelinOrderListUtil(file);
		}
		return instance;
	}

	/**
	 * A missing "time" marks a first save. The time is stamped, and the file is named by the md5
	 * of the encoded params and returned. On a resend, a file older than 7 days (604,800,000 ms)
	 * is deleted, and an unparsable time counts as 0, so it is deleted too.
	 */
	public static synchronized File saveOrder(File dir, File file, Bundle params) {
		if (!params.containsKey("user_id")) {
			params.putString("user_id", Beldelin.getUserId());
		}
		if (!params.containsKey("user_name")) {
			params.putString("user_name",
					Beldelin.getUname());
		}
		if (!params.containsKey("rid")) {
			params.putString("rid", Beldelin.SERVER_ID);
		}
		BeldelinUtil.logd("BeldelinOrderListUtil", ":saveDate:" + params);
		if (!params.containsKey("time")) {
			params.putString("time",
					System.currentTimeMillis() + "");
			String encodeUrl = BeldelinUtil.encodeUrl(params);
			file = BeldelinUtil.writeFile(dir + "/" + BeldelinUtil.md5(encodeUrl),
					encodeUrl);
			BeldelinUtil.logd("BeldelinOrderListUtil", "writeFile:" + file);
		} else {
			if (file != null && file.exists()) {
				long time;
				try {
					time = Long
							.parseLong(params
									.getString("time"));
				} catch (Exception e) {
					time = 0;
				}
				if (System.currentTimeMillis() - time > 7 * 24 * 60 * 60 * 1000) {
					file.delete();
				}
			}
		}
		// These are added after the write, so they are sent each time but not stored.
		params.putString("ac_id", Beldelin.AC_ID);
		params.putString("pid", Beldelin.PRODUCT_ID);
		params.putString("package", Beldelin.PACKAGE_NAME);
		params.putString("pay_platform", Beldelin.PLATFORM_DOMAIN);
		return file;
	}

	private Timer timer;

	public void doUnFinishedPurchase() {
		synchronized (timer) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so a new one replaces it; the first resend
			// runs after retryDelays[0] = 5 s.
			timer = new Timer();
			timer.schedule(new OrderListTask(), retryDelays[retryIndex = 0]);
		}
	}

	/**
	 * Joins the order_id of stored orders that match with commas; an empty userID or rid matches
	 * any. Two matches give "a,b", and none give "".
	 */
	public String getOrderListId(String userID, String rid) {
		StringBuilder orderIds = new StringBuilder();
		File[] fs = ordersDir.listFiles();
		if (fs != null) {
			for (File f : fs) {
				Bundle b = BeldelinUtil.decodeUrl(BeldelinUtil.readFile(f));
				if ((TextUtils.isEmpty(userID) || userID.equals(b
						.get("user_id")))
						&& (TextUtils.isEmpty(rid) || rid.equals(b
								.get("rid")))) {
					orderIds.append(b.get("order_id"))
							.append(",");
				}
			}
		}
		if (orderIds.length() > 0) {
			orderIds.deleteCharAt(orderIds.length() - 1);
		}
		return orderIds.toString();
	}

	// A channel SDK created an order; only logged.
	public void onOrderCreated(String orderId) {
		BeldelinUtil.logd("BeldelinOrderListUtil", "onOrderCreated:" + orderId);
	}

	public void platFormPurchase(Bundle mParams,
			final Beldelin.PurchaseListener listener) {
		// Wraps the listener so that every result restarts the retry cycle before the caller is
		// told.
		sendOrderRequest(mParams, null, new Beldelin.PurchaseListener() {
			@Override
			public final void onComplete(int retcode, String retmsg) {
				doUnFinishedPurchase();
				if (listener != null) {
					listener.onComplete(retcode, retmsg);
				}
			}
		});
	}

	private final class OrderListTask extends TimerTask {
		public final void run() {
			File[] files = ordersDir.listFiles();
			if (files != null) {
				for (File file : files) {
					Bundle mParams = BeldelinUtil.decodeUrl(BeldelinUtil
							.readFile(file));
					// Each call starts its own thread, so the loop ends before any response comes
					// in.
					sendOrderRequest(mParams, file, null);
				}
			}
			// Trace: the start sets the index to 0. Each run then schedules retryDelays[index] and
			// increments it, so the run that schedules delays[10] leaves 11, and the next run
			// stops and resets. Files are counted before the sends finish.
			if (retryIndex > 10 || files == null || files.length <= 0) {
				retryIndex = 0;
			} else if (timer != null) {
				timer.schedule(new OrderListTask(), retryDelays[retryIndex++]);
			}
			BeldelinUtil.logd("BeldelinOrderListUtil", "doUnFinishedPurchase:"
					+ retryIndex + ":s:" + (files == null ? 0 : files.length));
		}
	}
}

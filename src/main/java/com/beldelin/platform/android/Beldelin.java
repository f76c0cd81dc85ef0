package com.beldelin.platform.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.BillingClient;
import com.beldelin.platform.android.amazon.AmazonIAP;
import com.beldelin.platform.android.bluePay.BluePayIAP;
import com.beldelin.platform.android.common.ThreadPool;
import com.beldelin.platform.android.facebook.FBActivity;
import com.beldelin.platform.android.google.GoogleSdk;
import com.beldelin.platform.android.kakao.KakaoIAPActivity;
import com.beldelin.platform.android.kt.KTIAPActivity;
import com.beldelin.platform.android.naver.NaverIAPActivity;
import com.beldelin.platform.android.naver.NaverLoginIAP;
import com.beldelin.platform.android.payByUpay.PayByUpayIAP;
import com.beldelin.platform.android.payBytiantianzhuan.PayByTiantianzhuanIAP;
import com.beldelin.platform.android.paybyqq.PayByQQIAP;
import com.beldelin.platform.android.taiwanmobile.TaiWanMobileActivity;
import com.beldelin.platform.android.tstorev13.TStoreIAP;
import com.beldelin.platform.android.weixin.WeixinProxy;
import com.beldelin.platform.widget.BeldelinDialog;
import com.tenpay.paybyqq.Tenpay;

/**
 * Beldelin SDK static facade: state, listener types and platform-server requests.
 */
public class Beldelin {
	private static final String TAG = "com.beldelin.platform.android.Beldelin";
	private static final String VERSION = "5.2.29";
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static String platformUrl = "";
	private static Context appContext;
	private static PurchaseDialogListener purchaseDialogListener;
	private static String purchasePrice = "";
	private static PayByUpayIAP upay;

	public static interface LoginListener {
		public void onComplete(int code, String msg, BeldelinEntity entity);
	}

	public static interface RegistListener {
		public void onComplete(int code, String msg, BeldelinEntity entity);
	}

	public static interface BindListener {
		public void onComplete(int code, String msg, BeldelinEntity entity);
	}

	public static interface PurchaseDialogListener {
		public void onComplete(int code, String msg);
	}

	public static interface PurchaseListener {
		public void onComplete(int code, String msg);
	}

	public static interface DialogListener {
		public void onComplete(int code, String msg);
	}

	public static interface initCallback {
		public void onComplete(int code, Object data);
	}

	public static interface ExitCallback {
		public void onComplete();

		public void onNodialog();
	}

	public static interface LogoutListener {
		public void onLogout(Object info);
	}

	public static interface GetOrderListener {
		public void onComplete(int code, String msg, BeldelinDataEntity data);
	}

	public static interface OrderListener {
		public void onOrderCreate(int status, String msg, String orderId);
	}

	public static interface RequestListener {
		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onFileNotFoundException(FileNotFoundException e);

		public void onMalformedURLException(MalformedURLException e);
	}

	public static interface DownloadListener {
		public void onChangeStat(int stat, String msg);
	}

	public static interface GetServerListListener {
		public void onComplete(int code, String msg, ArrayList<BeldelinServerListEntity> list, String data);
	}

	public static Bundle metaData = new Bundle();
	public static BeldelinEntity BELDELIN_USER_ENTITY = new BeldelinEntity();
	public static boolean pendingLoginReport = false;
	public static String PAY_ORDER_EXT = "";
	public static String PAY_PARTENERS_ORDER_ID = "";
	public static PurchaseListener purchaseListener;
	public static BeldelinOrderListUtil platformListener;
	public static String platformChannel = "";

	public static boolean DEBUG_MODE = false;
	public static String SERVER_ID = "";
	public static String PRODUCT_ID = "";
	public static String SERVICE_LOCATION = "";
	public static String AC_ID = "";
	public static String PACKAGE_NAME = "";
	public static String PLATFORM_DOMAIN = "";
	public static String platId = "";
	public static String u1 = "";
	public static String u2 = "";
	public static String fbToken = "";
	public static String fbAppId = "";
	public static String COMPANY = "Beldelin";
	public static String NOTICE_LANAGE_1 = "Notice";
	public static String NOTICE_LANAGE_2 = "OK";
	public static String NOTICE_LANAGE_3 = "Cancel";
	public static String NOTICE_LANAGE_6 = "Loading...";
	public static String boardUrl = "";
	public static String webLoginUrl = "";

	public static String userServiceUrl = "";
	public static String trackerUrl = "";
	public static String updateCheckUrl = "";
	public static String customPurchaseUrl = "";
	public static String THIRD_PARTY_LOGIN_URL = "";
	public static String QQ_PAYMENT_INTERFACE = "";
	public static String QQ_AWARD_INTERFACE = "";
	public static String DEFAULT_PAYMENT_INTERFACE = "";
	public static String NAVER_PAYMENT_INTERFACE = "";
	public static String KT_PAYMENT_INTERFACE = "";
	public static String KAKAO_PAYMENT_INTERFACE = "";
	public static String GOOGLEPLAY_PAYMENT_INTERFACE = "";
	public static String TSTORE_PAYMENT_INTERFACE = "";
	public static String TWMOBILE_PAYMENT_INTERFACE = "";
	public static String AMAZON_PAYMENT_INTERFACE = "";
	public static String UCPAY_PAYMENT_INTERFACE = "";
	public static String QIHOO_DANJI_PAYMENT_INTERFACE = "";
	public static String SMS_PAYMENT_INTERFACE = "";
	public static String ANFAN_PAYMENT_INTERFACE = "";
	public static String APPCHINA_PAYMENT_INTERFACE = "";
	public static String COOLPAD_PAYMENT_INTERFACE = "";
	public static String HTC_PAYMENT_INTERFACE = "";
	public static String HUAWEI_PAYMENT_INTERFACE = "";
	public static String LESHI_PAYMENT_INTERFACE = "";
	public static String LEWAN_PAYMENT_INTERFACE = "";
	public static String NEARME_PAYMENT_INTERFACE = "";
	public static String QIHOO_360_PAYMENT_INTERFACE = "";
	public static String XXWAN_PAYMENT_INTERFACE = "";
	public static String YIYOU_PAYMENT_INTERFACE = "";
	public static String YOUKU_PAYMENT_INTERFACE = "";

	public static LoginListener BELDELIN_FACEBOOK_LOGIN_DIALOG_LISTENER;
	public static DialogListener BELDELIN_FACEBOOK_FEED_DIALOG_LISTENER;
	public static DialogListener BELDELIN_FACEBOOK_REQUEST_DIALOG_LISTENER;
	public static RequestListener FACEBOOK_GET_APP_FRIENDS_LISTENER;
	public static RequestListener FACEBOOK_GET_FRIENDS_LISTENER;
	public static RequestListener FACEBOOK_GET_FRIENDS_BY_NAME_PREFIX_LISTENER;

	public static void initConfig(Activity activity, String a, String b, String c, String d, String e, boolean f) {
		appContext = activity.getApplicationContext();
		if (metaData.isEmpty()) {
			try {
				ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
						PackageManager.GET_META_DATA);
				if (appInfo.metaData != null) {
					metaData.putAll(appInfo.metaData);
				}
			} catch (PackageManager.NameNotFoundException ex) {
				BeldelinUtil.logd(TAG, ":initConfig:" + ex.getMessage());
			}
		}
		DEBUG_MODE = "true".equalsIgnoreCase(String.valueOf(metaData.get("Beldelin.debugMode")));
		PRODUCT_ID = metaData.containsKey("Beldelin.productId") ? String.valueOf(metaData.get("Beldelin.productId")) : "0";
		SERVICE_LOCATION = metaData.containsKey("Beldelin.location") ? String.valueOf(metaData.get("Beldelin.location")) : "";
		PACKAGE_NAME = activity.getPackageName();
		COMPANY = "Beldelin";
		if (SERVICE_LOCATION.startsWith("cn")) {
			setNotice("提示", "确定", "取消", "加载中...");
		} else if (SERVICE_LOCATION.startsWith("tw")) {
			setNotice("提示", "確定", "取消", "載入中...");
		} else if (SERVICE_LOCATION.startsWith("kr")) {
			setNotice("알림", "확인", "취소", "로드 중...");
		} else if (SERVICE_LOCATION.startsWith("jp")) {
			setNotice("お知らせ", "OK", "キャンセル", "読み込み中...");
		} else {
			setNotice("Notice", "OK", "Cancel", "Loading...");
		}
		String base = metaData.containsKey("Beldelin.platformUrl") ? String.valueOf(metaData.get("Beldelin.platformUrl")) : "";
		if (!"".equals(base) && !base.endsWith("/")) {
			base = base + "/";
		}
		platformUrl = base;
		PLATFORM_DOMAIN = "".equals(base) ? "" : Uri.parse(base).getHost();
		userServiceUrl = url("user/service?act=config");
		trackerUrl = url("tracker/");
		updateCheckUrl = url("update/check");
		THIRD_PARTY_LOGIN_URL = url("user/thirdPartyLogin?sdk=" + VERSION);
		QQ_PAYMENT_INTERFACE = url("qpay/");
		QQ_AWARD_INTERFACE = url("qpay/award");
		boardUrl = url("web/board");
		webLoginUrl = url("web/login");
		DEFAULT_PAYMENT_INTERFACE = url("pay/default");
		NAVER_PAYMENT_INTERFACE = url("pay/naver");
		KT_PAYMENT_INTERFACE = url("pay/kt");
		KAKAO_PAYMENT_INTERFACE = url("pay/kakao");
		GOOGLEPLAY_PAYMENT_INTERFACE = url("pay/googleplay");
		TSTORE_PAYMENT_INTERFACE = url("pay/tstore");
		TWMOBILE_PAYMENT_INTERFACE = url("pay/twmobile");
		AMAZON_PAYMENT_INTERFACE = url("pay/amazon");
		UCPAY_PAYMENT_INTERFACE = url("pay/ucpay");
		QIHOO_DANJI_PAYMENT_INTERFACE = url("pay/qihoodanji");
		SMS_PAYMENT_INTERFACE = url("pay/sms");
		ANFAN_PAYMENT_INTERFACE = url("notify/anfan");
		APPCHINA_PAYMENT_INTERFACE = url("notify/appchina");
		COOLPAD_PAYMENT_INTERFACE = url("notify/coolpad");
		HTC_PAYMENT_INTERFACE = url("notify/htc");
		HUAWEI_PAYMENT_INTERFACE = url("notify/huawei");
		LESHI_PAYMENT_INTERFACE = url("notify/leshi");
		LEWAN_PAYMENT_INTERFACE = url("notify/lewan");
		NEARME_PAYMENT_INTERFACE = url("notify/nearme");
		QIHOO_360_PAYMENT_INTERFACE = url("notify/360");
		XXWAN_PAYMENT_INTERFACE = url("notify/xxwan");
		YIYOU_PAYMENT_INTERFACE = url("notify/yiyou");
		YOUKU_PAYMENT_INTERFACE = url("notify/youku");
		BeldelinUtil.logd(TAG, ":initConfig:pid=" + PRODUCT_ID + ",location=" + SERVICE_LOCATION + ",platform=" + base);
		BeldelinSdkTracker.startTracker(activity, 0);
		if (!"".equals(base)) {
			new BeldelinAdInitThread("pid=" + PRODUCT_ID + "&package=" + PACKAGE_NAME + "&openudid=" + getOpenUDID(activity), "", url("ad/init")).start();
		}
	}

	static String url(String path) {
		return "".equals(platformUrl) ? "" : platformUrl + path;
	}

	private static void setNotice(String title, String ok, String cancel, String loading) {
		NOTICE_LANAGE_1 = title;
		NOTICE_LANAGE_2 = ok;
		NOTICE_LANAGE_3 = cancel;
		NOTICE_LANAGE_6 = loading;
	}

	public static void initServer(String serverId) {
		SERVER_ID = serverId;
	}

	public static boolean isLogin() {
		return !"".equals(getUserId());
	}

	public static String getUserId() {
		return BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getUserId();
	}

	public static String getUname() {
		return BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getUname();
	}

	public static String getKLSSO() {
		return BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getKLSSO();
	}

	public static synchronized String getOpenUDID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("BeldelinOpenUDID", Context.MODE_PRIVATE);
		String id = prefs.getString("openudid", "");
		if ("".equals(id)) {
			id = BeldelinUtil.getLocalAndroidId(context);
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString();
			}
			prefs.edit().putString("openudid", id).commit();
		}
		return id;
	}

	public static void setUserEntity(BeldelinEntity entity) {
		BELDELIN_USER_ENTITY = entity == null ? new BeldelinEntity() : entity;
	}

	public static void setPurchaseSuccessListener(PurchaseListener listener) {
		purchaseListener = listener;
	}

	public static void reportLogin(Activity activity, boolean isNewUser) {
		String referrer = BeldelinReceiver.getReferrer(activity);
		if (!TextUtils.isEmpty(referrer)) {
			u1 = referrer;
		}
		BeldelinSdkTracker.userLogin(activity, isNewUser ? "regist" : "login", 0);
		BeldelinUser.getInstance().init(activity);
		BeldelinOrderListUtil.getInstance(activity).doUnFinishedPurchase();
	}

	public static void logout(Context context) {
		setUserEntity(new BeldelinEntity());
		fbToken = "";
		try {
			WeixinProxy.instance.logout(context);
		} catch (Throwable t) {
			BeldelinUtil.logd(TAG, ":logout:weixin:" + t);
		}
		try {
			FBActivity.logout();
		} catch (Throwable t) {
			BeldelinUtil.logd(TAG, ":logout:facebook:" + t);
		}
		try {
			GoogleSdk.logout(context);
		} catch (Throwable t) {
			BeldelinUtil.logd(TAG, ":logout:google:" + t);
		}
		try {
			NaverLoginIAP.naverLogout(context);
		} catch (Throwable t) {
			BeldelinUtil.logd(TAG, ":logout:naver:" + t);
		}
	}

	/** Common request fields: product, package, sdk version, location, device and session. */
	private static Bundle baseParams(Context context) {
		Bundle params = new Bundle();
		params.putString("pid", PRODUCT_ID);
		params.putString("package", PACKAGE_NAME);
		params.putString("version", VERSION);
		params.putString("location", SERVICE_LOCATION);
		params.putString("device", context == null ? "" : getOpenUDID(context));
		params.putString("klsso", getKLSSO());
		return params;
	}

	/** Posts a user request on a worker thread; retcode 0 makes the answer the current user. */
	private static void userRequest(final Context context, final String url, final Bundle params, final boolean report,
			final RegistListener listener) {
		ThreadPool.INSTANCE.addTask(new Runnable() {
			@Override
			public void run() {
				final BeldelinEntity entity = new BeldelinEntity(post(url, params));
				if (entity.getRetCode() == 0) {
					setUserEntity(entity);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (entity.getRetCode() == 0 && report && !pendingLoginReport && context instanceof Activity) {
							reportLogin((Activity) context, entity.getIsNewUser());
						}
						listener.onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
					}
				});
			}
		});
	}

	private static String post(String url, Bundle params) {
		try {
			return BeldelinUtil.openUrl(url, "POST", params, "");
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, ":request:" + url + ":" + e);
			return "";
		}
	}

	public static void doLogin(final Activity activity, final LoginListener listener) {
		final String url = webLoginUrl + "?pid=" + PRODUCT_ID + "&location=" + SERVICE_LOCATION + "&device="
				+ Uri.encode(getOpenUDID(activity));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new BeldeLinLoginDialog(activity, url).showDialog(new DialogListener() {
					@Override
					public void onComplete(int code, String msg) {
						if (code != 0) {
							pendingLoginReport = false;
							listener.onComplete(code, msg, null);
							return;
						}
						BeldelinEntity entity = new BeldelinEntity(msg);
						if (entity.getRetCode() == 0) {
							setUserEntity(entity);
							if (!pendingLoginReport) {
								reportLogin(activity, entity.getIsNewUser());
							}
						} else {
							pendingLoginReport = false;
						}
						listener.onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
					}
				});
			}
		});
	}

	public static void appLogin(final Activity activity, final LoginListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new BeldelinLoginAppDialog(activity, new LoginListener() {
					@Override
					public void onComplete(int code, String msg, BeldelinEntity entity) {
						if (code != 0) {
							pendingLoginReport = false;
						}
						listener.onComplete(code, msg, entity);
					}
				}).show();
			}
		});
	}

	public static void login(Context context, String user, String pass, LoginListener listener) {
		Bundle params = new Bundle();
		params.putString("username", user);
		params.putString("userpass", pass);
		loginRequest(context, params, new BeldelinLoginListenerAdapter(listener));
	}

	public static void loginRequest(Context context, Bundle params, RegistListener listener) {
		Bundle request = baseParams(context);
		request.putAll(params);
		userRequest(context, url("user/login"), request, true, listener);
	}

	public static void regist(Context context, String user, String pass, RegistListener listener) {
		Bundle params = baseParams(context);
		params.putString("username", user);
		params.putString("userpass", pass);
		userRequest(context, url("user/regist"), params, true, listener);
	}

	public static void autoRegist(Context context, RegistListener listener) {
		userRequest(context, url("user/autoRegist"), baseParams(context), true, listener);
	}

	public static void bind(Context context, String user, String pass, final BindListener listener) {
		Bundle params = baseParams(context);
		params.putString("username", user);
		params.putString("userpass", pass);
		userRequest(context, url("user/bind"), params, false, new RegistListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinEntity entity) {
				listener.onComplete(code, msg, entity);
			}
		});
	}

	/** Changes the password of the logged-in account; the answer carries the account again. */
	public static void changePassword(Context context, String oldPass, String newPass, LoginListener listener) {
		Bundle params = baseParams(context);
		params.putString("oldpass", oldPass);
		params.putString("newpass", newPass);
		userRequest(context, url("user/changePassword"), params, false, new BeldelinLoginListenerAdapter(listener));
	}

	public static void thirdPartyLogin(Context context, String json, String type, boolean debug, RegistListener listener) {
		Bundle params = baseParams(context);
		params.putString("suffix", type);
		params.putString("data", json);
		params.putString("debug", debug ? "1" : "0");
		userRequest(context, THIRD_PARTY_LOGIN_URL, params, true, listener);
	}

	public static void facebookTokenLogin(Activity activity, String accessToken, final LoginListener listener) {
		fbToken = accessToken;
		fbAppId = metaData.containsKey("com.facebook.sdk.ApplicationId") ? String.valueOf(metaData.get("com.facebook.sdk.ApplicationId")) : "";
		List<String> list = new ArrayList<String>();
		list.add("access_token\":\"" + accessToken);
		list.add("appid\":\"" + fbAppId);
		thirdPartyLogin(activity, BeldelinUtil.listToJson(list), "facebook", DEBUG_MODE, new RegistListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinEntity entity) {
				listener.onComplete(code, msg, entity);
				if (code == 0 && BELDELIN_FACEBOOK_LOGIN_DIALOG_LISTENER != null) {
					BELDELIN_FACEBOOK_LOGIN_DIALOG_LISTENER.onComplete(code, msg, entity);
				}
			}
		});
	}

	public static void prepareSingleChannelPurchase(Activity activity, String extra, PurchaseDialogListener listener) {
		purchaseDialogListener = listener;
		PAY_PARTENERS_ORDER_ID = extra == null ? "" : extra;
		platformListener = BeldelinOrderListUtil.getInstance(activity);
		try {
			purchasePrice = BeldelinUtil.parseJson(PAY_ORDER_EXT).optString("price", "");
		} catch (Exception e) {
			purchasePrice = "";
		}
	}

	public static void purchaseClose(String reason) {
		purchaseClose(1, reason);
	}

	public static void purchaseClose(final int code, final String msg) {
		BeldelinUtil.logd(TAG, ":purchaseClose:" + code + ":" + msg);
		final PurchaseDialogListener listener = purchaseDialogListener;
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(code, msg);
				}
			});
		}
	}

	public static void showPurchaseDialog(final Activity activity, int price, String extra, PurchaseDialogListener listener) {
		purchaseDialogListener = listener;
		platformListener = BeldelinOrderListUtil.getInstance(activity);
		final String url = url("web/pay") + "?pid=" + PRODUCT_ID + "&rid=" + SERVER_ID + "&price=" + price + "&extra="
				+ Uri.encode(extra == null ? "" : extra) + "&klsso=" + Uri.encode(getKLSSO()) + "&location=" + SERVICE_LOCATION;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new BeldeLinPaymentDialog(activity, url).show();
			}
		});
	}

	public static void appPay(final Activity activity, final String productName, final int price) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new BeldelinPaymentAppDialog(activity, productName, price, BELDELIN_USER_ENTITY).show();
			}
		});
	}

	public static boolean hasAliPay() {
		return true;
	}

	public static boolean hasQQPay() {
		return appContext != null && Tenpay.checkMobileQQ(appContext);
	}

	public static boolean hasWeixinPay() {
		return !TextUtils.isEmpty(metaData.getString("Beldelin.weixin_appid"));
	}

	private static String ext(String key1, String value1, String key2, String value2) {
		List<String> list = new ArrayList<String>();
		list.add(key1 + "\":\"" + value1);
		if (key2 != null) {
			list.add(key2 + "\":\"" + value2);
		}
		return BeldelinUtil.listToJson(list);
	}

	/** Google Play: order from the platform, then the billing flow; a paid result goes to the receipt service. */
	public static void googlePlayPurchase(final Context context, final String productId) {
		PAY_ORDER_EXT = ext("goodsId", productId, null, null);
		getOrder("googleplay", new GetOrderListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity data) {
				final String orderId = orderId(code, data);
				if (orderId == null) {
					purchaseClose(code == 0 ? -1 : code, msg);
					return;
				}
				new BillingClient(context, new BillingClient.PurchasesUpdatedListener() {
					@Override
					public void onPurchasesUpdated(int responseCode, String purchaseData, String signature) {
						if (responseCode != BillingClient.OK) {
							purchaseClose(responseCode == BillingClient.USER_CANCELED ? 2 : 1, "googleplay result " + responseCode);
							return;
						}
						Bundle receipt = new Bundle();
						receipt.putString("channel", "googleplay");
						receipt.putString("order_id", orderId);
						receipt.putString("goods_id", productId);
						receipt.putString("purchaseData", purchaseData);
						receipt.putString("signature", signature);
						platformReceipt(context, receipt);
					}
				}).launchBillingFlow(productId, orderId);
			}
		});
	}

	public static void googlePlayPurchaseV3(Context context, String payload) {
		if (ageGate(context, payload, 0)) {
			googlePlayPurchase(context, payload);
		}
	}

	private static String orderId(int code, BeldelinDataEntity data) {
		if (code != 0) {
			return null;
		}
		try {
			return BeldelinUtil.parseJson(data.getData()).getString("order_id");
		} catch (Exception e) {
			return null;
		}
	}

	/** Sends a paid result to the receipt service and closes the purchase with its answer. */
	private static void platformReceipt(Context context, Bundle receipt) {
		receipt.putString("pay_partners_order_id", PAY_PARTENERS_ORDER_ID);
		BeldelinOrderListUtil.getInstance(context).platFormPurchase(receipt, new PurchaseListener() {
			@Override
			public void onComplete(int code, String msg) {
				purchaseClose(code, msg);
			}
		});
	}

	/** Japanese age gate: true when the purchase may go on now, else the age question is shown. */
	private static boolean ageGate(Context context, String info, int type) {
		if (!SERVICE_LOCATION.startsWith("jp") || storedAge(context) > 0) {
			return true;
		}
		BeldelinDialog dialog = new BeldelinDialog(context);
		dialog.setTitle(NOTICE_LANAGE_1);
		dialog.setMessage("あなたは20歳以上ですか？");
		dialog.setCancelable(false);
		dialog.setPositiveButton("はい", new BeldelinClosure5(context, type, info));
		dialog.setNegativeButton("いいえ", new BeldelinClosure6(context, info, type));
		dialog.show();
		return false;
	}

	private static int storedAge(Context context) {
		return context.getSharedPreferences("BELDELIN_USER_AGE", 0).getInt(getUserId(), 0);
	}

	public static void amazonPurchase(Context context, String productId) {
		if (ageGate(context, productId, 1)) {
			AmazonIAP.purchase(context, productId, storedAge(context));
		}
	}

	private static void startPurchaseActivity(Context context, Class<?> activityClass, String k1, String v1, String k2, String v2) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(k1, v1);
		if (k2 != null) {
			intent.putExtra(k2, v2);
		}
		intent.putExtra("isLandscape", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void naverPurchase(Activity activity, String productId) {
		startPurchaseActivity(activity, NaverIAPActivity.class, "goodsId", productId, null, null);
	}

	public static void kTPurchase(Context context, String appId, String diId) {
		startPurchaseActivity(context, KTIAPActivity.class, "app_id", appId, "di_id", diId);
	}

	public static void kakaoPurchase(Activity activity, String productId) {
		startPurchaseActivity(activity, KakaoIAPActivity.class, "itemCode", productId, null, null);
	}

	public static void tStorePurchase(Context context, String appId, String productId) {
		TStoreIAP.purchase(context, appId, productId);
	}

	public static void tStorePurchaseV13(Context context, String productDes, String payload) {
		TStoreIAP.purchase(context, metaData.getString("Beldelin.tstore.appId", ""), productDes);
	}

	public static void alipayPurchase(Context context, String product, String price) {
		alipay(context, ext("goodsId", product, "info", price));
	}

	public static void alipayGateway(Context context, String orderId, String tradeNo) {
		alipay(context, ext("order_id", orderId, "trade_no", tradeNo));
	}

	/** Alipay: order from the platform, then PayTask on a worker thread; 9000 = paid, 6001 = cancelled. */
	private static void alipay(final Context context, String orderExt) {
		PAY_ORDER_EXT = orderExt;
		getOrder("alipay", new GetOrderListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity data) {
				final String orderId = orderId(code, data);
				if (orderId == null) {
					purchaseClose(code == 0 ? -1 : code, msg);
					return;
				}
				final String orderInfo = "out_trade_no=\"" + orderId + "\"&total_fee=\"" + purchasePrice + "\"";
				ThreadPool.INSTANCE.addTask(new Runnable() {
					@Override
					public void run() {
						String result = new PayTask((Activity) context).pay(orderInfo, true);
						String status = result == null ? "" : result.replaceAll("^resultStatus=\\{(\\d*)\\}.*$", "$1");
						if (!"9000".equals(status)) {
							purchaseClose("6001".equals(status) ? 2 : 1, "alipay " + status);
							return;
						}
						Bundle receipt = new Bundle();
						receipt.putString("channel", "alipay");
						receipt.putString("order_id", orderId);
						receipt.putString("result", result);
						platformReceipt(context, receipt);
					}
				});
			}
		});
	}

	public static void qqPurchase(Activity activity, String totalFee, String proName, String attach) {
		new PayByQQIAP().purchase(activity, totalFee, proName, attach);
	}

	public static void weixinPurchase(Context context, String title, int price) {
		WeixinProxy.instance.purchase(context, title, price);
	}

	public static void tiantianzhuanPurchase(Activity activity, String goodsId) {
		new PayByTiantianzhuanIAP().purchase(activity, goodsId);
	}

	public static void upayPurchase(Activity activity, String goodsName) {
		if (upay == null) {
			upay = new PayByUpayIAP();
		}
		upay.purchase(activity, goodsName);
	}

	public static void bluePayPurchase(Activity activity, String productId, String price, String payType) {
		new BluePayIAP().purchase(activity, productId, price, payType);
	}

	public static void twMobilePurchase(Context context, String serialNumber) {
		startPurchaseActivity(context, TaiWanMobileActivity.class, "goodsId", serialNumber, null, null);
	}

	private static Bundle orderParams(String channel) {
		platformChannel = channel;
		Bundle params = baseParams(appContext);
		params.putString("channel", channel);
		params.putString("ext", PAY_ORDER_EXT);
		params.putString("price", purchasePrice);
		params.putString("pay_partners_order_id", PAY_PARTENERS_ORDER_ID);
		params.putString("user_id", getUserId());
		params.putString("rid", SERVER_ID);
		return params;
	}

	public static void getOrder(String channel, final GetOrderListener listener) {
		final Bundle params = orderParams(channel);
		ThreadPool.INSTANCE.addTask(new Runnable() {
			@Override
			public void run() {
				final BeldelinDataEntity data = new BeldelinDataEntity(post(url("order/create"), params));
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onComplete(data.getRetCode(), data.getRetMsg(), data);
					}
				});
			}
		});
	}

	public static void getOrder(String channel, final OrderListener listener) {
		getOrder(channel, new GetOrderListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity data) {
				String orderId = orderId(code, data);
				listener.onOrderCreate(code, msg, orderId == null ? "" : orderId);
			}
		});
	}

	public static BeldelinDataEntity getOrder(String channel) {
		String body = post(url("order/create"), orderParams(channel));
		return "".equals(body) ? null : new BeldelinDataEntity(body);
	}

	public static void getServerList(final Activity activity, final GetServerListListener listener, boolean all) {
		final Bundle params = baseParams(activity);
		params.putString("all", all ? "1" : "0");
		ThreadPool.INSTANCE.addTask(new Runnable() {
			@Override
			public void run() {
				String body = "";
				int code = -1;
				String msg = "Network error. Please try again.";
				try {
					body = BeldelinUtil.openUrl(url("server/list"), "GET", params, "");
					JSONObject json = BeldelinUtil.parseJson(body);
					code = json.getInt("retcode");
					msg = json.optString("retmsg", "");
				} catch (Exception e) {
					BeldelinUtil.logd(TAG, ":getServerList:" + e);
				}
				final int retcode = code;
				final String retmsg = msg;
				final String data = body;
				final ArrayList<BeldelinServerListEntity> list = new BeldelinServerListEntity().parse(body);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onComplete(retcode, retmsg, list, data);
					}
				});
			}
		});
	}

	public static void asyncRequest(final String url, final Bundle params, final String method, final RequestListener listener) {
		ThreadPool.INSTANCE.addTask(new Runnable() {
			@Override
			public void run() {
				try {
					String response = BeldelinUtil.openUrl(url, method, params, "");
					if (listener != null) {
						listener.onComplete(response);
					}
				} catch (FileNotFoundException e) {
					if (listener != null) {
						listener.onFileNotFoundException(e);
					}
				} catch (MalformedURLException e) {
					if (listener != null) {
						listener.onMalformedURLException(e);
					}
				} catch (IOException e) {
					if (listener != null) {
						listener.onIOException(e);
					}
				}
			}
		});
	}

	public static void downloadApk(final Activity activity, final String version, final String url, final boolean flag,
			final DownloadListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BeldelinDownloadManager.getInstance().init(true, flag, true, listener).start(activity,
						BeldelinUtil.getApplicationName(activity), activity.getPackageName(), PRODUCT_ID, version, url);
			}
		});
	}

	/** Parental consent step of the age gate (answer "under 20"). */
	static void access$1600(Context context, String info, int type) {
		BeldelinDialog dialog = new BeldelinDialog(context);
		dialog.setTitle(NOTICE_LANAGE_1);
		dialog.setMessage("保護者の同意を得ていますか？");
		dialog.setCancelable(false);
		dialog.setPositiveButton("はい", new BeldelinClosure7(context, type, info));
		dialog.setNegativeButton("いいえ", new BeldelinClosure8(context));
		dialog.show();
	}
}

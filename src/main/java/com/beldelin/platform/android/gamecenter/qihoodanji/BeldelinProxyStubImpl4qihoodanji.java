/*
 * Bridges the Beldelin platform calls (init, login, relogin, exit, purchase, SMS purchase and
 * lifecycle hooks) to the game-center SDK. Each call runs through Matrix.invokeActivity on
 * ContainerActivity with a function_code, and an IDispatcherCallback parses the JSON the SDK
 * returns. init must run first: it sets beldelinProxy, whose metadata Bundle feeds most intents,
 * records the SIM type and province, and starts ConfigLoader on a background thread to fill
 * configJson. A successful login stores access_token in a static field and passes it to
 * Beldelin.thirdPartyLogin, after which LoginRegistListener saves the SDK user id; doSdkPay later
 * sends both. Purchases create a platform order, then open the payment screen with a function code
 * chosen by isSmsPayAvailable, and PayDispatcherCallback maps SDK error codes to listener
 * statuses.
 */
package com.beldelin.platform.android.gamecenter.qihoodanji;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinSmsProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.ImsiUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4qihoodanji extends BeldelinSmsProxy {
	/**
	 * Assigned only in init, so every method that reads getMetaData() requires init to have run
	 * first.
	 */
	BeldelinProxy beldelinProxy;
	
	/**
	 * Shared order id that smsPay's wrapper listener checks; purchase and smsPay reset it to "" at
	 * the start of each payment.
	 */
	String orderId;
	/**
	 * Remote SMS-payment config JSON; ConfigLoader writes it from its background thread and
	 * isSmsPayAvailable reads it, treating empty as "allowed".
	 */
	String configJson;
	/**
	 * Builds the login screen intent from six boolean metadata flags; getBoolean yields false for
	 * any flag missing from the metadata, and callers add their own function_code afterwards.
	 */
	private Intent createLoginIntent(Activity activity) {
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("screen_orientation", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape"));
		intent.putExtra("login_show_close_icon", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isShowClose"));
		intent.putExtra("support_offline", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isSupportOffline"));
		intent.putExtra("show_autologin_switch", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isShowSwitchButton"));
		intent.putExtra("hide_wellcom", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isHideWellcome"));
		intent.putExtra("hide_guide", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isHideGuide"));
		return intent;
	}

	/**
	 * Static, so the values outlive this instance; access_token is set by the login callbacks and
	 * qihoo_userid by LoginRegistListener, and doSdkPay reads both when building the payment
	 * bundle.
	 */
	public static String qihoo_userid = "";
	public static String access_token = "";

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		// Must run before any other method, since exit, doLogin and doSdkPay read metadata through
		// this reference.
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "init");
		Matrix.init(activity);
		String imsi = BeldelinUtil.getImsi(activity);
		// simType is 0 when the IMSI gives no recognised SIM type; smsPay uses that to skip the
		// offline SMS branch.
		simType = BeldelinUtil.getSimTypeByImsi(imsi);
		// Province is resolved from the SIM only for a known SIM type; "00" marks it unknown so
		// ConfigLoader can try to resolve it later.
		province = simType > 0 ? BeldelinUtil.getSimProvince(activity) : "00";
		// The config is loaded asynchronously, so until it arrives configJson may be empty and
		// isSmsPayAvailable allows SMS payment.
		new ConfigLoader(this, activity, imsi).start();
		// Completes immediately with status 0 without waiting for ConfigLoader.
		callback.onComplete(0, "finish");
	}
	

	@Override
	public void exit(final Activity activity,
			final Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "exit");
		// Only the orientation flag and function code are passed; the decision to really exit is
		// made in ExitDispatcherCallback from the SDK's reply.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape"));
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(activity, intent, new ExitDispatcherCallback(callback));
	}

	@Override
	public void doLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "login");
		
		Intent intent = createLoginIntent(activity);
        intent.putExtra("function_code", 257);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback(){
			@Override
			public void onFinished(final String data) {
                BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "360LoginCallback, data is " + data);
                // retSuccess turns true only when errno is 0 and a data object with access_token
                // parses; every other path ends in a -102 failure report.
                boolean retSuccess = false;
                if (data != null && !"".equals(data)) {
                    try {
                        JSONObject jsonRes = new JSONObject(data);
                        // Defaults to -1, so a reply with neither "errno" nor "error_code" takes
                        // the errno == -1 branch and fails at once.
                        int errno = -1;
                        if (jsonRes.has("errno")) {
                                errno = jsonRes.getInt("errno");
                        } else if (jsonRes.has("error_code")) {
                                errno = jsonRes.getInt("error_code");
                        }
                        // Example: {"errno":0,"data":{"access_token":"abc"}} stores "abc" and
                        // continues to the platform login; {"errno":5} skips both branches and
                        // fails below through retSuccess.
                        if (errno == 0) {
                                JSONObject dataJSON = jsonRes.getJSONObject("data");
                                if (dataJSON != null) {
                
                                      // Stored in the static field before the platform login
                                      // finishes, so doSdkPay can send it later.
                                      access_token = dataJSON.getString("access_token");
                                      retSuccess = true;
                                }
                        } else if (errno == -1) {
                        	loginListener.onComplete(-102, "登录失败", null);
                            return;
                        }
                    } catch (JSONException e) {
                    	// A parse error or missing key only logs here; retSuccess stays false, so
                    	// the else branch below reports the failure.
                    	BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", e.getMessage());
                    }
                    if (retSuccess) {
                    	List<String> kv = new ArrayList<String>();
						// The entry carries the key, the closing and opening quotes and the token
						// value, and listToJson turns the list into the JSON string sent to the
						// platform.
						kv.add("access_token\":\"" + access_token);
						String loginJson = BeldelinUtil.listToJson(kv);
						// LoginRegistListener hides this dialog when thirdPartyLogin answers.
						BeldelinToastUtil.showProgressDialog(activity, "",
				            	"加载中……");
				        Beldelin.thirdPartyLogin(
				        		activity,
				        		loginJson,
				            	"360",
				            	Beldelin.DEBUG_MODE,
				            	new LoginRegistListener(BeldelinProxyStubImpl4qihoodanji.this, loginListener));
		            } else {
                    	BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "返回数据格式异常");
                    	loginListener.onComplete(-102, "登录失败", null);
                    }
                } else {
                	loginListener.onComplete(-102, "数据异常，登录失败", null);
                }
            }
		});        
	}
	@Override
	public void reLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "logout");
		// Notifies the logout listener before the SDK screen opens, so the game sees a logout even
		// if the new login later fails.
		if(beldelinProxy.logoutListener != null) beldelinProxy.logoutListener.onLogout("success");
		
		Intent intent = createLoginIntent(activity);
        // Same flow as doLogin, but with a different function code; the reply parsing below
        // mirrors doLogin case for case.
        intent.putExtra("function_code", 258);
		Matrix.invokeActivity(activity, intent, new IDispatcherCallback(){
			@Override
			public void onFinished(final String data) {
                BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "360LoginCallback, data is " + data);
                boolean retSuccess = false;
                if (data != null && !"".equals(data)) {
                    try {
                        JSONObject jsonRes = new JSONObject(data);
                        int errno = -1;
                        if (jsonRes.has("errno")) {
                                errno = jsonRes.getInt("errno");
                        } else if (jsonRes.has("error_code")) {
                                errno = jsonRes.getInt("error_code");
                        }
                        if (errno == 0) {
                                JSONObject dataJSON = jsonRes.getJSONObject("data");
                                if (dataJSON != null) {
                
                                      access_token = dataJSON.getString("access_token");
                                      retSuccess = true;
                                }
                        } else if (errno == -1) {
                        	loginListener.onComplete(-102, "登录失败", null);
                            return;
                        }
                    } catch (JSONException e) {
                    	BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", e.getMessage());
                    }
                    if (retSuccess) {
                    	List<String> kv = new ArrayList<String>();
						kv.add("access_token\":\"" + access_token);
						String loginJson = BeldelinUtil.listToJson(kv);
						BeldelinToastUtil.showProgressDialog(activity, "",
				            	"加载中……");
				        Beldelin.thirdPartyLogin(
				        		activity,
				        		loginJson,
				            	"360",
				            	Beldelin.DEBUG_MODE,
				            	new LoginRegistListener(BeldelinProxyStubImpl4qihoodanji.this, loginListener));
		            } else {
                    	BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "返回数据格式异常");
                    	loginListener.onComplete(-102, "登录失败", null);
                    }
                } else {
                	loginListener.onComplete(-102, "数据异常，登录失败", null);
                }
            }
		});        
	}

	@Override
	public void onActivityResult(final Activity activity, final int requestCode,
			final int resultCode, final Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "onDestroy");
		// Releases the SDK and its statistics component.
		Matrix.destroy(activity);
		QHStatDo.OnExit();
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "onResume");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "onStop");
	}
	
    @Override
    public void purchase(
    		final Activity activity,
    		final String itemName,
    		final int price,
    		final int rate,
    		final String itemPoint,
    		final Beldelin.PurchaseDialogListener listener) {
    	BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "purchase:" + itemName + "," + price + "," + rate + "," + itemPoint);
    	// The platform purchase is prepared before the order request, and PAY_ORDER_EXT is set
    	// below before getOrder runs.
    	Beldelin.prepareSingleChannelPurchase(activity, itemPoint, listener);
    	BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		List<String> kv = new ArrayList<String>();
		kv.add("itemName\":\"" + itemName);
		kv.add("price\":\"" + price);
		kv.add("package\":\"" + activity.getPackageName());
		// Static and shared: any later getOrder call sees this item name, price and package until
		// the next purchase overwrites it.
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(kv);
		orderId = "";
    	
    	// The orderId parameter of the callback shadows the field, so the order id created here
    	// goes to doSdkPay and the order list but does not change the orderId field.
    	Beldelin.getOrder("qihoodanji", new Beldelin.OrderListener() {
            @Override
            public void onOrderCreate(int status, String message,
                                      String orderId) {
            	
                // On success the order is recorded locally first, then the payment screen opens
                // with ext "".
                if (status == 0) {
                	BeldelinOrderListUtil.getInstance(activity).onOrderCreated(orderId);
                } else {
                    // The progress dialog is hidden only on failure; status 4 with the server
                    // message goes to the caller.
                    BeldelinToastUtil.hideProgressDialog();
                	listener.onComplete(4, "订单创建失败：" + message);
                	return;
                }
                doSdkPay(activity, price, itemName, orderId, rate, itemPoint, "", listener);
            }
        });
    	
    }

    /**
     * Static entry that lets the nested static classes reach the private doSdkPay of a given
     * instance.
     */
    static void startPurchase(BeldelinProxyStubImpl4qihoodanji impl, Context context, int price, String itemName, String orderId,
    		int rate, String itemPoint, String ext, Beldelin.PurchaseDialogListener listener) {
    	impl.doSdkPay(context, price, itemName, orderId, rate, itemPoint, ext, listener);
    }

    // Opens the 360 payment screen; the SMS variant is used when SMS payment is available.
    private void doSdkPay(Context context, int price, String itemName, String orderId, int rate,
    		String itemPoint, String ext, Beldelin.PurchaseDialogListener listener) {
        // A positive rate is used as is; otherwise the metadata value is used, e.g. rate 10 gives
        // "10", while rate -1 takes "Beldelin.qihoo.appRate".
        String itemId = String.valueOf(rate <= 0 ? beldelinProxy.getMetaData().get("Beldelin.qihoo.appRate") : rate);
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape"));
		bundle.putString("access_token", access_token);
		bundle.putString("qihoo_user_id", qihoo_userid);
		// amount is the raw price, while product_id below uses integer division by 100, e.g. price
		// 650 gives amount "650" and product_id "6".
		bundle.putString("amount", price + "");
		bundle.putString("rate", itemId);
		bundle.putString("product_name", itemName);
		bundle.putString("product_id", (price / 100) + "");
		bundle.putString("notify_uri", Beldelin.QIHOO_DANJI_PAYMENT_INTERFACE);
		bundle.putString("app_name", BeldelinUtil.getApplicationName(context));
		bundle.putString("app_user_name", Beldelin.getUname());
		bundle.putString("app_user_id", Beldelin.getUserId());
		// itemPoint is also the suffix of the string-resource name read below for the optional
		// productId.
		bundle.putString("app_ext_1", itemPoint);
		bundle.putString("app_ext_2", ext);
		// The order id is sent only when present; the offline SMS path in smsPay can call this
		// with "" when auto-registration fails.
		if(!TextUtils.isEmpty(orderId)) bundle.putString("app_order_id", orderId);
		String payCode = BeldelinUtil.getResourcesString(context, "beldelin_paycode_qihoo_" + itemPoint);
		if(!TextUtils.isEmpty(payCode)) {
			bundle.putString("productId", payCode);
		}
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtras(bundle);
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "doSdkPay bundle:" + bundle);
		// isSmsPayAvailable may show a toast as a side effect when it returns false.
		if(!isSmsPayAvailable(context)){
			intent.putExtra("function_code", 1025);
		}else{
			intent.putExtra("function_code", 1035);
		}
		// ext is passed as the callback's token and stored with any offline order record.
		Matrix.invokeActivity(context, intent, new PayDispatcherCallback(listener, orderId, price, ext, context));
    }
    
    // Returns false when the remote config disables SMS payment for this version and province.
    final boolean isSmsPayAvailable(Context context){
    	// With no config loaded the method skips to the final return true; any exception while
    	// reading the config also ends there.
    	if(!TextUtils.isEmpty(configJson))try{
			JSONObject json = BeldelinUtil.parseJson(configJson);
			String currentVersionName = BeldelinUtil.getApplicationVersion(context);
			JSONObject sms = null;
			// Looks up the entry for the current app version name first, then falls back to the
			// "default" entry; with neither present SMS stays allowed.
			if(json != null && json.has(currentVersionName)) sms = json.optJSONObject(currentVersionName);
			if(sms == null) {
				if(json != null && json.has("default")) sms = json.optJSONObject("default");
			}
			if(sms == null) return true;
			String mobile = sms.optString("mobile", "");
			// Substring test: with province "11" a mobile value "11,23" disables SMS, as does any
			// value containing "all".
			if(mobile.contains(province) || mobile.contains("all")) {
				BeldelinToastUtil.showMessage(context, "短代支付系统异常，请稍后再试或选择其它支付方式");
				return false;
			}
		}catch(Exception e){}
		return true;
    }

    /**
     * Both fields are set in init; ConfigLoader may later replace province from its background
     * thread.
     */
    int simType;
    String province;
	@Override
    public void smsPay(final Activity activity, final String itemName, final String itemPoint, final int price, final Beldelin.PurchaseListener listener) {
    	BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "smsPay:" + itemName + "," + price + "," + itemPoint + "," + price);
    	orderId = "";
    	// getInt gives 0 when the key is missing, which doSdkPay treats like any non-positive
    	// rate.
    	final int rate = beldelinProxy.getMetaData().getInt("Beldelin.qihoo.appRate");
    	
    	final Beldelin.PurchaseDialogListener purchaseDialogListener = new Beldelin.PurchaseDialogListener(){
    		@Override
    		public void onComplete(int status, String message){
    			// Turns a success whose message starts with "online" into status 3, but only when
    			// the orderId field is non-empty at callback time; all other results pass through
    			// unchanged.
    			if(status == 0 && message.startsWith("online") && !TextUtils.isEmpty(orderId))
    				listener.onComplete(3, message);
    			else
    				listener.onComplete(status, message);
    		}
    	};
    	
    	// Offline branch: taken only with no network, a known SIM type and SMS allowed by config;
    	// rate -1 makes doSdkPay read the rate from metadata.
    	if(!BeldelinUtil.isNetworkAvailable(activity) && simType != 0 && isSmsPayAvailable(activity)) {
    		if(Beldelin.isLogin()) {
    			purchase(activity, itemName, price, -1, itemPoint, purchaseDialogListener);
    		}else{
    			BeldelinToastUtil.showProgressDialog(activity, "", "请稍后……");
			    Beldelin.autoRegist(activity, new Beldelin.RegistListener(){
    				@Override
    				public void onComplete(int status, String message, final BeldelinEntity user) {
    					if (status == 0) {
							purchase(activity, itemName, price, -1, itemPoint, purchaseDialogListener);
						}else{
							// Even when auto-registration fails offline, the payment screen still
							// opens, with an empty order id.
							doSdkPay(activity, price, itemName, "", -1, itemPoint, "", purchaseDialogListener);
						}
    				}});
    		}
    	}else{
    		// Online branch: the user is logged in or auto-registered first, and a registration
    		// failure ends with status 2 and no payment.
    		if(Beldelin.isLogin()){
				purchase(activity, itemName, price, rate, itemPoint, purchaseDialogListener);
        	}else{
        		BeldelinToastUtil.showProgressDialog(activity, "", "请稍后……");
        		Beldelin.autoRegist(activity, new Beldelin.RegistListener() {
                    @Override
                    public void onComplete(int status, String message,  final BeldelinEntity user) {
                        if (status == 0) {
                        	purchase(activity, itemName, price, rate, itemPoint, purchaseDialogListener);
                        } else {
                        	listener.onComplete(2, "Login faild");
                        }
                    }
                });
        	}
    	}
    }

	private static final class ConfigLoader extends Thread {
		private BeldelinProxyStubImpl4qihoodanji proxy;
		private final Context context;
		private final String imsi;
		ConfigLoader(BeldelinProxyStubImpl4qihoodanji proxy, Context context, String imsi) {
			this.proxy = proxy;
			this.context = context;
			this.imsi = imsi;
		}
		// Loads the SMS payment config (main URL, then backup) and resolves the SIM province if unknown.
		@Override
		public final void run()
		{
			// The cached config is loaded first so isSmsPayAvailable has a value before the
			// network reply arrives.
			SharedPreferences prefs = context.getSharedPreferences("KunlunProxyStubImpl4qihoodanji", 0);
			proxy.configJson = prefs.getString("chinamobile_config", "");
			String mobile = null;
			if(proxy.simType > 0){
				// For a known SIM with an unknown province, the line number from the IMSI keys a
				// cached province lookup; mobile stays null otherwise, which blocks the online
				// lookup below.
				if("00".equals(proxy.province)) {
					mobile = ImsiUtil.getLineNumber(imsi);
					proxy.province = prefs.getString("area_" + mobile, "00");
				}
			}
			// The current time in the query makes each request URL different.
			String subpath = Beldelin.PRODUCT_ID + "/qihoodanji.html?t=" + System.currentTimeMillis();
			String configUrl = "https://config-cdn.example/pt/v6/sdkapi/sms/" + subpath;
			String backupConfigUrl = "http://static-cdn.example/sdkapi/sms/" + subpath;
			String ret = "";
			try{
				ret = BeldelinUtil.openUrl(configUrl, "GET", null, "");
			}catch(Exception e){}
			// A reply counts as valid only if it starts with "{" and ends with "}"; anything else,
			// including the "" left by a failed request, triggers the backup URL.
			if (!(ret.startsWith("{") && ret.endsWith("}"))) {
				try {
					ret = BeldelinUtil.openUrl(backupConfigUrl, "GET", null, "");
				} catch (Exception e) {
				}
			}
			if (ret.startsWith("{") && ret.endsWith("}")) {
				proxy.configJson = ret;
				// The valid reply replaces the cached config, and commit writes it synchronously
				// on this thread.
				prefs.edit().putString("chinamobile_config", proxy.configJson).commit();
				// When the config contains the quoted string "00", the province lookup below is
				// skipped.
				if(ret.contains("\"00\"")) return;
			}
			if(proxy.simType > 0) {
				try{
					// Runs only if the cache gave no province; on retcode 0 with a non-empty data
					// value the province is updated and cached under the same "area_" key.
					if("00".equals(proxy.province) && mobile != null){
						ret = BeldelinUtil.openUrl("http://mobile-area.example/?m=" + mobile, "GET", null, "");
						JSONObject json = "".equals(ret) ? null : BeldelinUtil.parseJson(ret);
						if(json.getInt("retcode") == 0) {
							String area = json.getString("data");
							if(!ImsiUtil.isStringEmpty(area)){
								proxy.province = area;
								prefs.edit().putString("area_" + mobile, proxy.province).commit();
							}
						}
					}
				}catch(Exception e){}

			}

		}
	}

	private static final class ExitDispatcherCallback implements IDispatcherCallback {
		private final Beldelin.ExitCallback exitCallback;
		ExitDispatcherCallback(final Beldelin.ExitCallback exitCallback) {
			this.exitCallback = exitCallback;
		}
		@Override
		public final void onFinished(final String data)
		{
			try{
				// Only "which" equal to 2 completes the exit; any other value leaves the callback
				// uncalled, e.g. {"which":1} does nothing.
				if (BeldelinUtil.parseJson(data).getInt("which") == 2) {
					exitCallback.onComplete();
				}
			}catch(JSONException e){
				// A reply that fails to parse or lacks "which" still completes the exit.
				exitCallback.onComplete();
			}
		}
	}

	private static final class LoginRegistListener implements Beldelin.RegistListener {
		private BeldelinProxyStubImpl4qihoodanji proxy;
		private final Beldelin.LoginListener loginListener;
		LoginRegistListener(BeldelinProxyStubImpl4qihoodanji proxy, final Beldelin.LoginListener loginListener) {
			this.proxy = proxy;
			this.loginListener = loginListener;
		}
		@Override
		public final void onComplete(int status, String message, final BeldelinEntity user) {
			// Hides the dialog that the login callbacks showed before calling thirdPartyLogin.
			BeldelinToastUtil.hideProgressDialog();
			if(status == 0){
				try {
					// The SDK user id is the "sid" field of the platform user's third-party data;
					// it defaults to "" if absent, and a parse failure leaves the old value.
					BeldelinProxyStubImpl4qihoodanji.qihoo_userid = BeldelinUtil.parseJson(user.getThirdPartyData()).optString("sid", "");
					proxy.beldelinProxy.getMetaData().putString("Beldelin.qihoo.userId", BeldelinProxyStubImpl4qihoodanji.qihoo_userid);
					proxy.beldelinProxy.getMetaData().putString("Beldelin.qihoo.accessToken", BeldelinProxyStubImpl4qihoodanji.access_token);
				} catch (JSONException e) {
				}
			}
			// Always forwards the original status, message and user, whether or not the id could
			// be stored.
			loginListener.onComplete(status, message, user);
		}
	}

	private static final class PayDispatcherCallback implements IDispatcherCallback {
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private final String orderId;
		private final int price;
		private final String token;
		private final Context context;
		PayDispatcherCallback(final Beldelin.PurchaseDialogListener purchaseDialogListener, final String orderId, final int price, final String token, final Context context) {
			this.purchaseDialogListener = purchaseDialogListener;
			this.orderId = orderId;
			this.price = price;
			this.token = token;
			this.context = context;
		}
		@Override
		public final void onFinished(final String data)
		{
			BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "360PayCallback, data is " + data);
			boolean hasError = false;
			try{
				JSONObject jsonRes = new JSONObject(data);
				// error_code is required; a reply without it throws and is reported as status 1
				// below.
				int errno = jsonRes.getInt("error_code");
				switch(errno){
					case 0:
						String content = jsonRes.optString("content");
						// Success is reported before any offline record is written, with the SDK
						// content as a prefix, e.g. "offline..." becomes "offline...
						// onPaymentSuccess".
						purchaseDialogListener.onComplete(0, content + " onPaymentSuccess");
						// Only content starting with "offline" is queued in the local order list,
						// together with the order id, price, ext token and current time.
						if(content != null && content.startsWith("offline")) {
							Bundle offlineOrder = new Bundle();
							offlineOrder.putString("channel", "qihoodanji");
							offlineOrder.putString("order_id", orderId);
							offlineOrder.putString("price", price + "");
							offlineOrder.putString("token", token);
							offlineOrder.putString("time", System.currentTimeMillis() + "");
							offlineOrder.putString("pay_partners_order_id", Beldelin.PAY_PARTENERS_ORDER_ID);
							BeldelinOrderListUtil.getInstance(context).platFormPurchase(offlineOrder, null);
						}
						break;
					case -1:
						// -1 maps to status 2 and every other non-zero code to status 1.
						purchaseDialogListener.onComplete(2, "qihoo onPaymentCancled");
						break;
					default:
						purchaseDialogListener.onComplete(1, "qihoo onPaymentFail");
						break;
				}
			} catch (JSONException e) {
				BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", e.getMessage());
				// A parse failure reports status 1 and then logs the format message below.
				purchaseDialogListener.onComplete(1, "qihoo onPaymentError");
				hasError = true;
			}
			if (hasError) {
				BeldelinUtil.logd("KunlunProxyStubImpl4qihoodanji", "返回数据格式异常");
			}
		}
	}

	private static final class OrderDataListener implements
			Beldelin.GetOrderListener {
		private final Activity activity;
		private final int appRate;
		private final Beldelin.PurchaseDialogListener purchaseDialogListener;
		private final String itemName;
		private final int price;
		private final String itemPoint;
		BeldelinProxyStubImpl4qihoodanji impl;

		OrderDataListener(BeldelinProxyStubImpl4qihoodanji impl, Activity activity, int appRate, Beldelin.PurchaseDialogListener listener, int price, String itemName, String itemPoint) {
			this.impl = impl;
			this.activity = activity;
			this.appRate = appRate;
			purchaseDialogListener = listener;
			this.price = price;
			this.itemName = itemName;
			this.itemPoint = itemPoint;
		}

		@Override
		public final void onComplete(int code, String describe,
				BeldelinDataEntity data) {
			BeldelinToastUtil.hideProgressDialog();
			if (code != 0) {
				if (appRate > 0) {
					BeldelinToastUtil.showMessage(activity, describe);
					purchaseDialogListener.onComplete(code, describe);
				} else {
					BeldelinProxyStubImpl4qihoodanji.startPurchase(impl, activity, price,itemName,
							"", appRate, itemPoint, "", purchaseDialogListener);
				}
				return;
			}

			String jstr = data.getData();
			try {
				JSONObject j = BeldelinUtil.parseJson(jstr);
				impl.orderId = j.getString("order_id");
				final String token = j.optString("token");
				activity.runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						BeldelinProxyStubImpl4qihoodanji.startPurchase(impl, activity, price,
								itemName, impl.orderId, appRate, itemPoint, token,
								purchaseDialogListener);
					}
				});
			} catch (JSONException e) {
				if (appRate > 0) {
					String des = "生成订单失败，请稍后再试";
					BeldelinToastUtil.showMessage(activity, des);
					purchaseDialogListener.onComplete(-1, des);
				} else {
					BeldelinProxyStubImpl4qihoodanji.startPurchase(impl, activity, price,itemName,
							"", appRate, itemPoint, "", purchaseDialogListener);
				}
				return;
			}
		}
	}
}

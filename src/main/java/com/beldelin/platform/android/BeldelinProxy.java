/*
 * Routes a game's login, purchase, exit, lifecycle and role calls to one channel-specific stub,
 * which is picked at run time from the app's metadata and held in a shared singleton along with
 * the listeners. loadStub first tries a class named from Beldelin.channel, then from
 * Beldelin.sns_channel under two package prefixes, and otherwise falls back to
 * BeldelinProxyStubImpl. onCreate or init must run first, because most other calls return silently
 * while the stub is null. Most calls forward on the activity's UI thread, and lifecycle events
 * also reach the SMS payment proxy when one exists. Optional stub methods are found by reflection
 * and skipped when absent.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BeldelinProxy {
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static final BeldelinProxy instance = new BeldelinProxy();
	/**
	 * Stays null until loadStub runs; the guard clauses below depend on that.
	 */
	public BeldelinProxyStub stub;
	public Bundle roleInfo = new Bundle();
	public Beldelin.PurchaseListener purchaseListener;
	public Beldelin.LogoutListener logoutListener;
	/**
	 * Weak so this singleton does not keep a finished activity alive; set by init and doLogin and
	 * read by isRunning.
	 */
	WeakReference<Activity> activityRef;

	/**
	 * Time in milliseconds of the last accepted smsPay call; zero means no call has been accepted
	 * yet.
	 */
	private Long lastSmsClickTime = 0l;
	private BeldelinProxy() {
	}
	
	/**
	 * Each branch checks stub == null, so only the first successful load sticks and a later call
	 * (onCreate, then init) keeps the existing stub. For example, a channel value of abc loads
	 * com.beldelin.platform.android.gamecenter.abc.BeldelinProxyStubImpl4abc.
	 */
	private void loadStub() {

		String channel = Beldelin.metaData.getString(
				"Beldelin.channel");
		// Channel values containing "beldelin" skip this branch and fall through to sns_channel or
		// the default.
		if (channel != null && !"".equals(channel)
				&& !channel.contains("beldelin") && stub == null) {
			try {
				stub = (BeldelinProxyStub) Class.forName(
						"com.beldelin.platform.android.gamecenter." + channel
								+ ".BeldelinProxyStubImpl4" + channel)
						.newInstance();
			} catch (Exception e) {
				// A missing or failing class is only logged, which leaves stub null for the next
				// source.
				BeldelinUtil.logd("BeldelinProxy", "Beldelin.channel:"+e.getMessage());
			}
		}

		/*****
		 * 必须将类名写成KunlunProxyStubImpl4xxx。xxx根据渠道唯一标示确定，如UC渠道为KunlunProxyStubImpl4uc。
		 * 且将该项目文件放置SNS中的com.beldelin.sns.channel.(sns_channel)下
		 *****/
		String snsChannel = Beldelin.metaData.getString(
				"Beldelin.sns_channel");
		if (snsChannel != null && !"".equals(snsChannel) && stub == null) {
			try {
				stub = (BeldelinProxyStub) Class
						.forName(
								"com.beldelin.sns.channel." + snsChannel
										+ ".BeldelinProxyStubImpl4"
										+ snsChannel).newInstance();
			} catch (Exception e) {
				BeldelinUtil.logd("BeldelinProxy", "Beldelin.sns_channel:"+e.getMessage());
				// Second attempt for the same sns_channel value, under a different package prefix.
				try {
					stub = (BeldelinProxyStub) Class
							.forName(
									"cn.kalends.channel." + snsChannel
											+ ".BeldelinProxyStubImpl4"
											+ snsChannel).newInstance();
				} catch (Exception e1) {
					BeldelinUtil.logd("BeldelinProxy", "Beldelin.sns_channel:"+e.getMessage());
				}
			}
		}

		// This default guarantees a non-null stub once loadStub returns.
		if (stub == null) {
			stub = new BeldelinProxyStubImpl();
		}
	}

	public static BeldelinProxy getInstance() {
		return instance;
	}

	/**
	 * The caller's listener always gets the stub's result first, and reportLogin runs only
	 * afterwards, on errorCode 0.
	 */
	public void doLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		if (activity == null || stub == null) {
			return;
		}
		activityRef = new WeakReference<Activity>(activity);
		Beldelin.pendingLoginReport = true;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				stub.doLogin(activity, new Beldelin.LoginListener() {

					@Override
					public void onComplete(int errorCode, String message,
							BeldelinEntity entity) {
						loginListener.onComplete(errorCode, message, entity);
						if (errorCode == 0) {
							// The flag is cleared before reporting, so a second success callback
							// from the same doLogin call does not report the login again.
							if (Beldelin.pendingLoginReport) {
								Beldelin.pendingLoginReport = false;
								Beldelin.reportLogin(activity, entity.getIsNewUser());
							}
						}
					}
				});
			}
		});
	}

	public void exit(final Activity activity,
			final Beldelin.ExitCallback callback) {
		if (activity == null || stub == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			// The SMS proxy owns exit only when it exists and no Beldelin.channel key is set.
			public void run() {
				//只有当纯短代接入，就是有短代实例且没有渠道配置时候判断，其他情况均由渠道自己掌控
				if(BeldelinSmsProxy.getInstance()!=null&&!getMetaData().containsKey("Beldelin.channel")){
					BeldelinSmsProxy.getInstance().exit(activity, callback);
				}else{
					stub.exit(activity, callback);
				}
			}
		});
	}

	public Bundle getMetaData() {
		return Beldelin.metaData;
	}

	/**
	 * Runs initConfig, then loadStub, then stub.init on the UI thread. When Beldelin.autoUpdate is
	 * set, the update check runs before the result is passed on. If BeldelinSmsProxy.getChannel is
	 * non-empty, startInit receives initCallback; otherwise initCallback is called directly.
	 */
	public void init(final Activity activity, final Beldelin.initCallback initCallback) {
		activityRef = new WeakReference<Activity>(activity);
		Beldelin.initConfig(activity, "", "", "", "", "", false);
		loadStub();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				stub.init(activity, new Beldelin.initCallback() {
					public void onComplete(int errorCode, Object data) {
						String autoUpdate = Beldelin.metaData.getString(
								"Beldelin.autoUpdate");
						if (!TextUtils.isEmpty(autoUpdate)) {
							BeldelinUpdateUtil.checkUpdate(activity, autoUpdate,
									new BeldelinUpdateUtil.UpdateListener() {
										@Override
										public void onComplete(int status,
												String message) {
											if (!TextUtils.isEmpty(BeldelinSmsProxy.getChannel())) {
												BeldelinSmsProxy.startInit(activity, initCallback);
											} else {
												initCallback.onComplete(status, message);
											}
											// A negative update status finishes the activity,
											// after the callback has already run.
											if (status < 0) {
												activity.finish();
											}
										}
									});
						} else {
							if (!TextUtils.isEmpty(BeldelinSmsProxy.getChannel())) {
								BeldelinSmsProxy.startInit(activity, initCallback);
							} else {
								// With no update check, the stub's own init result passes straight
								// through.
								initCallback.onComplete(errorCode, data);
							}
						}
					}
				});
			}
		});
		// getInt yields 0 when the key is missing, so only positive ids are applied. This runs on
		// the calling thread, possibly before the stub's init finishes on the UI thread.
		int serverId = Beldelin.metaData.getInt("Beldelin.serverId");
		if (serverId > 0)
			setBeldelinServerId(String.valueOf(serverId));
	}

	/**
	 * True only while the last activity given to init or doLogin is still referenced and not
	 * finishing.
	 */
	final boolean isRunning() {
		return !(activityRef == null || activityRef.get() == null
				|| activityRef.get().isFinishing());
	}

	public void onActivityResult(final Activity activity, final int requestCode,
			final int resultCode, final Intent data) {
		if (activity == null || stub == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The channel stub is notified before the SMS proxy; the other forwarding
				// lifecycle methods below use the same order.
				stub.onActivityResult(activity, requestCode, resultCode, data);
				if(BeldelinSmsProxy.getInstance() != null){
					BeldelinSmsProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
				}
			}
		});
	}

	public void onCreate(Application application) {
		// Manifest metadata is copied only into an empty bundle, so values put in earlier are
		// kept; lookup errors are ignored.
		if (Beldelin.metaData.isEmpty()) {
			try {
				ApplicationInfo appInfo = application.getPackageManager()
						.getApplicationInfo(application.getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo != null && appInfo.metaData != null
						&& appInfo.metaData.isEmpty() == false) {
					Beldelin.metaData.putAll(appInfo.metaData);
				}
			} catch (Exception e) {
			}
		}
		// After this call stub is non-null, so the check below always passes.
		loadStub();
		if (stub != null) {
			stub.onCreate(application);
		}
		BeldelinSmsProxy.initCarrierSdk(application);
	}

	public void onDestroy(final Activity activity) {
		if (activity == null || stub == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				stub.onDestroy(activity);
				if(BeldelinSmsProxy.getInstance() != null){
					BeldelinSmsProxy.getInstance().onDestroy(activity);
				}
				BeldelinToastUtil.hideProgressDialog();
				// Beldelin.notClearInfo protects the user entity and metadata for one destroy
				// only, because the flag is reset to false. A cleared bundle is refilled from the
				// manifest on the next onCreate.
				if (!Beldelin.metaData.getBoolean("Beldelin.notClearInfo")) {
					Beldelin.setUserEntity(Beldelin.BELDELIN_USER_ENTITY = new BeldelinEntity());
					Beldelin.metaData.clear();
				} else {
					Beldelin.metaData.putBoolean("Beldelin.notClearInfo", false);
				}
			}
		});
	}

	public void onNewIntent(final Activity activity, final Intent intent) {
		if (activity == null || stub == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// getDeclaredMethod sees only methods declared on the stub's own class, not
					// inherited ones; when the method is absent the exception is swallowed. The
					// SMS proxy is not notified of new intents.
					Method m = stub.getClass().getDeclaredMethod("onNewIntent",
							new Class[] { Activity.class, Intent.class });
					m.setAccessible(true);
					if (m != null) {
						m.invoke(stub, new Object[] { activity, intent });
					}
				} catch (Exception e) {
				}
			}
		});
	}

	public void onPause(final Activity activity) {
		if (activity == null || stub == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				stub.onPause(activity);
				if(BeldelinSmsProxy.getInstance() != null){
					BeldelinSmsProxy.getInstance().onPause(activity);
				}
			}
		});
	}

	public void onRestart(final Activity activity) {
		if (activity == null || stub == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				stub.onRestart(activity);
				if(BeldelinSmsProxy.getInstance() != null){
					BeldelinSmsProxy.getInstance().onRestart(activity);
				}
			}
		});
	}

	public void onResume(final Activity activity) {
		if (activity == null || stub == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				stub.onResume(activity);
				if(BeldelinSmsProxy.getInstance() != null){
					BeldelinSmsProxy.getInstance().onResume(activity);
				}
			}
		});
	}

	public void onStart(final Activity activity) {
		if (activity == null || stub == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Optional hook, looked up the same way as onNewIntent; the SMS proxy is not
					// told about onStart.
					Method m = stub.getClass().getDeclaredMethod("onStart",
							new Class[] { Activity.class });
					m.setAccessible(true);
					if (m != null) {
						m.invoke(stub, new Object[] { activity });
					}
				} catch (Exception e) {
				}
			}
		});
	}

	public void onStop(final Activity activity) {
		if (activity == null || stub == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				stub.onStop(activity);
				if(BeldelinSmsProxy.getInstance() != null){
					BeldelinSmsProxy.getInstance().onStop(activity);
				}
			}
		});
	}

	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate, final String extra,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		// Login comes first when the user is not logged in, Beldelin.notNeedLogin is false, and
		// either an SMS proxy exists or Beldelin.autoLogin is set. On success the purchase is
		// retried and these conditions are checked again; on failure the dialog listener gets -1.
		if ((!Beldelin.isLogin() && !Beldelin.metaData.getBoolean(
				"Beldelin.notNeedLogin")) && (BeldelinSmsProxy.getInstance()!=null||Beldelin.metaData.getBoolean(
						"Beldelin.autoLogin"))) {
			BeldelinProxy.getInstance().doLogin(activity,
					new Beldelin.LoginListener() {
						public void onComplete(int errorCode, String message,
								BeldelinEntity entity) {
							if (errorCode == 0) {
								BeldelinProxy.getInstance().purchase(activity,
										itemName, price, appRate, extra,
										purchaseDialogListener);
							} else {
								purchaseDialogListener.onComplete(-1,
										"Login failure");
							}
						}
					});
			return;
		}

		if (activity == null || stub == null) {
			return;
		}

		List<String> list = new ArrayList<String>();
		// For a price of 600 the single entry is price":"600, which listToJson turns into the
		// order extension string stored in Beldelin.PAY_ORDER_EXT.
		list.add("price\":\"" + price);
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(list);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				stub.purchase(activity, itemName, price, appRate, extra,
						purchaseDialogListener);
			}
		});
	}

	public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		if (activity == null || stub == null) {
			return;
		}
		
		// A null listener is logged and the request is dropped rather than forwarded.
		if (loginListener == null) {
			BeldelinUtil.logd("BeldelinProxy", "relogin error loginListener is null");
			return;
		}
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				stub.reLogin(activity, loginListener);
			}
		});
	}
	
	public void setBeldelinServerId(String serverId) {
		BeldelinUtil.logd("BeldelinProxy", "setBeldelinServerId:" + serverId);
		// The server is stored through Beldelin.initServer first, then passed to the stub's
		// optional setBeldelinServerId; reflection errors are ignored.
		Beldelin.initServer(serverId);
		try {
			Method m = stub.getClass().getDeclaredMethod("setBeldelinServerId",
					new Class[] { String.class });
			m.setAccessible(true);
			if (m != null) {
				m.invoke(stub, new Object[] { serverId });
			}
		} catch (Exception e) {
		}
	}

	public void setLogoutListener(Beldelin.LogoutListener listener) {
		logoutListener = listener;
	}

	public void setPurchaseSuccessListener(
			final Beldelin.PurchaseListener listener) {
		// The raw listener is registered with Beldelin, and the field below holds a wrapper around
		// it.
		Beldelin.setPurchaseSuccessListener(listener);
		purchaseListener = new Beldelin.PurchaseListener() {
			public void onComplete(int errorCode, String message) {
				if (errorCode == 0 && Beldelin.platformListener != null) {
					Bundle bundle = new Bundle();
					bundle.putString("channel", Beldelin.platformChannel);
					bundle.putString("oid", message);
					bundle.putString("klsso", Beldelin.getKLSSO());
					Beldelin.platformListener.platFormPurchase(bundle, null);
				}
				// Only codes of 100 or more reach the caller, shifted down by 100, so 100 becomes
				// 0 and 101 becomes 1. Codes below 100, including 0, are not forwarded, although 0
				// still notifies platformListener with channel, oid (the message) and klsso.
				if (errorCode >= 100) {
					listener.onComplete(errorCode - 100, message);
				}

			}
		};
	}

	public void setRoleInfo(Bundle bundle) {
		BeldelinUtil.logd("BeldelinProxy", "setRoleInfo");
		roleInfo = bundle;
	}

	public void showWeb(final Activity activity, final String url,
			final Beldelin.DialogListener listener) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Any failure while building or showing the dialog is swallowed, and the
					// listener is then never called.
					new BeldeLinLoginDialog(activity, url).showWeb(listener);
				} catch (Exception e) {
				}
			}
		});
	}

	public void smsPay(final Activity activity, final String itemName, final String extraInfo,
			final int money, final Beldelin.PurchaseListener smsListener) {
		
		if (activity == null) {
			return;
		}
		
		// Rejects repeated taps within two seconds
		synchronized (lastSmsClickTime) {
			long nowTime = System.currentTimeMillis();
			// Example: if the last accepted call was at 10,000 ms, a call at 11,500 ms (1,500
			// apart) is rejected with code 1, while one at 12,001 ms is accepted. The
			// lastSmsClickTime > 0 test lets the very first call through.
			if ((nowTime - lastSmsClickTime) <= 2000 && lastSmsClickTime>0) {
				smsListener.onComplete(1, "连续点击错误");
				return;
			}
			lastSmsClickTime = System.currentTimeMillis();
		}

		final BeldelinSmsProxy smsStub;
		// The stub itself is used when it is an SMS proxy; otherwise the shared SMS proxy instance
		// is used.
		if(BeldelinSmsProxy.class.isInstance(BeldelinProxy.getInstance().stub)){
			smsStub = (BeldelinSmsProxy)BeldelinProxy.getInstance().stub;
		}else{
			smsStub = BeldelinSmsProxy.getInstance();
		}
		
		if (smsStub == null) {
			BeldelinToastUtil.showMessage(activity, "网络或系统异常，请检查");
			smsListener.onComplete(1, "短代初始化失败，请检查代码");
			return;
		}
		// A non-empty message from BeldelinSmsProxy blocks payment: it is shown as a toast and the
		// listener gets code 1.
		if (!"".equals(BeldelinSmsProxy.getMessage())) {
			BeldelinToastUtil.showMessage(activity,BeldelinSmsProxy.getMessage());
			smsListener.onComplete(1,"faild");
			return;
		}
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				smsStub.smsPay(activity, itemName, extraInfo,money, smsListener);
			}
		});
	}

	/**
	 * The role log is always sent, then the stub's optional submitRoleInfo is invoked, and
	 * reflection failures are only logged.
	 */
	public void submitRoleInfo(final Activity activity, final Bundle bundle) {
		BeldelinUser.getInstance().sendRoleLog(activity,bundle);
		try {
			Method m = stub.getClass().getDeclaredMethod("submitRoleInfo",
					new Class[] { Activity.class, Bundle.class });
			m.setAccessible(true);
			if (m != null) {
				m.invoke(stub, new Object[] { activity, bundle });
			}
		} catch (Exception e) {
			BeldelinUtil.logd("BeldelinProxy", "submitRoleInfo error:"+e.getMessage());
		}
	}
}

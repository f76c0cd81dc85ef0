/*
 * Reports app start and user login to the tracker server on a shared cached thread pool, and
 * forwards paid orders to an optional BeldelinTracker loaded by reflection. startTracker with
 * times 0 loads and initialises that tracker. Both reporting methods then build a device and app
 * parameter bundle, send a GET to trackerUrl plus a script name, and on success store the OpenUDID
 * under tracker_uuid. A missing or non-zero retcode, or an exception, queues the same call with
 * times plus one, and times 3 ends the chain, so a call starting at 0 sends at most three
 * requests. An empty trackerUrl disables both reports.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class BeldelinSdkTracker
{
  /**
   * Null unless startTracker with times 0 found and loaded the class; reportOrderPaid does nothing
   * while it is null.
   */
  private static IBeldelinTracker tracker = null;
  /**
   * Created on the first report and shared by startTracker and userLogin.
   */
  private static ExecutorService executor = null;

  static final void startTracker(final Context context, final int times)
  {
    // Only the first attempt loads the tracker, so retries do not create or init it again. The
    // load happens even when trackerUrl is empty.
    if (times == 0) {
      try
      {
        Class<?> c = Class.forName("com.beldelin.platform.android.BeldelinTracker");
        Method m = c.getDeclaredMethod("getInstance", new Class[] { Context.class });
        // getInstance is invoked with the Class object as target, which works for a static
        // factory.
        tracker = (IBeldelinTracker)m.invoke(c, context);
        
        tracker.init(context);
      } catch (Exception e) {
        BeldelinUtil.logd("BeldelinSdkTracker", "BeldelinTracker not found");
      }
    }
    
    if ("".equals(Beldelin.trackerUrl)) {
      return;
    }
    if (times >= 3) {
      return;
    }
    if (executor == null) {
      executor = Executors.newCachedThreadPool();
    }
    executor.execute(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          // Computed before the request: a successful report writes tracker_uuid, so later starts
          // send first_start 0.
          boolean firstStart = !context.getSharedPreferences("BeldelinSdkTracker", Context.MODE_PRIVATE).contains("tracker_uuid");
          Bundle params = new Bundle();
          params.putString("plat_id", Beldelin.platId);
          params.putString("u1", Beldelin.u1);
          params.putString("u2", Beldelin.u2);
          params.putString("product_id", Beldelin.PRODUCT_ID);
          params.putString("package_name", context.getPackageName());
          params.putString("product_version", BeldelinUtil.getApplicationVersion(context));
          params.putString("idfa", "");
          params.putString("mac", BeldelinUtil.getLocalMacAddress(context));
          params.putString("openudid", Beldelin.getOpenUDID(context));
          params.putString("aid", BeldelinUtil.getLocalAndroidId(context));
          params.putString("imei", BeldelinUtil.getLocalDeviceId(context));
          params.putString("gaid", BeldelinUtil.getGoogleAdvertisingId(context));
          // Whole seconds, e.g. 5500 ms becomes "5".
          params.putString("time", String.valueOf(System.currentTimeMillis() / 1000L));
          params.putString("os", "android");
          params.putString("type", Build.BRAND);
          params.putString("model", Build.MODEL);
          params.putString("os_version", Build.VERSION.RELEASE);
          params.putString("resolution", context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels);
          params.putString("networking", BeldelinUtil.getLocalNetworkTypeName(context));
          params.putString("operator", BeldelinUtil.getLocalSimOperator(context));
          params.putString("version", "5.2.29");
          params.putString("first_start", String.valueOf(firstStart ? 1 : 0));
          params.putString("times", String.valueOf(times));

          String response = BeldelinUtil.openUrl(Beldelin.trackerUrl + "start.php", "GET", params, "");
          JSONObject jResult = BeldelinUtil.parseJson(response);
          // Success needs retcode present and equal to 0. The -1 default makes a non-numeric
          // retcode count as a failure.
          if ((jResult.has("retcode")) && (jResult.optInt("retcode", -1) == 0)) {
            context.getSharedPreferences("BeldelinSdkTracker", Context.MODE_PRIVATE).edit().putString("tracker_uuid", Beldelin.getOpenUDID(context)).commit();
          }
          // Each retry is a new task on the executor rather than a loop. times < 3 always holds
          // here because of the earlier return.
          if ((times < 3) && ((jResult == null) || (!jResult.has("retcode")) || (jResult.optInt("retcode", -1) != 0))) {
            BeldelinSdkTracker.startTracker(context, times + 1);
          }
        } catch (Exception e) {
          // Any exception, such as a network error, also uses up one of the three attempts.
          if (times < 3) {
            BeldelinSdkTracker.startTracker(context, times + 1);
          }
          BeldelinUtil.logd("BeldelinSdkTracker", ":beldelinStartTracker:" + e.getMessage());
        }
      }
    });
  }

  static final void reportOrderPaid(String amount, String orderId, String paychannel)
  {
    // Runs on the caller's thread with no retry, and is dropped when no tracker was loaded. The
    // item name and count are fixed.
    if (tracker != null) {
      Bundle params = new Bundle();
      params.putString("price", amount);
      params.putString("name", "kcoins");
      params.putString("count", "1");
      params.putString("orderId", orderId);
      params.putString("channel", paychannel);
      params.putString("account", Beldelin.getUserId());
      tracker.orderPaySucc(params);
    }
  }

  /**
   * 上报玩家登录。
   * 参数：
   * Context context: 上下文对象。
   * String logType: 登录类型标识。
   * int times: 尝试次数，失败时重试，最多 3 次。
   */
  public static final void userLogin(final Context context, final String logType, final int times) {
	// Nothing is sent until a user entity exists; a login reported before then is not queued.
	if (Beldelin.BELDELIN_USER_ENTITY == null) {
      return;
    }
    if ("".equals(Beldelin.trackerUrl)) {
      return;
    }
    if (times >= 3) {
      return;
    }
    if (executor == null) {
      executor = Executors.newCachedThreadPool();
    }
    executor.execute(new Runnable()
    {
      @Override
      public void run() {
        try {
          Bundle params = new Bundle();
          params.putString("plat_id", Beldelin.platId);
          params.putString("u1", Beldelin.u1);
          params.putString("u2", Beldelin.u2);
          params.putString("product_id", Beldelin.PRODUCT_ID);
          params.putString("package_name", context.getPackageName());
          params.putString("product_version", BeldelinUtil.getApplicationVersion(context));
          params.putString("idfa", "");
          params.putString("mac", BeldelinUtil.getLocalMacAddress(context));
          params.putString("openudid", Beldelin.getOpenUDID(context));
          params.putString("aid", BeldelinUtil.getLocalAndroidId(context));
          params.putString("imei", BeldelinUtil.getLocalDeviceId(context));
          params.putString("gaid", BeldelinUtil.getGoogleAdvertisingId(context));
          params.putString("time", String.valueOf(System.currentTimeMillis() / 1000L));
          params.putString("os", "android");
          params.putString("type", Build.BRAND);
          params.putString("model", Build.MODEL);
          params.putString("os_version", Build.VERSION.RELEASE);
          params.putString("resolution", context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels);
          params.putString("networking", BeldelinUtil.getLocalNetworkTypeName(context));
          params.putString("operator", BeldelinUtil.getLocalSimOperator(context));
          params.putString("version", "5.2.29");
          params.putString("user_id", Beldelin.getUserId());
          params.putString("user_name", Beldelin.getUname());
          params.putString("log_type",logType);
          params.putString("times", String.valueOf(times));

          String response = BeldelinUtil.openUrl(Beldelin.trackerUrl + "regist.php", "GET", params, "");
          JSONObject jResult = BeldelinUtil.parseJson(response);
          // optInt defaults to 0 here, unlike startTracker's -1, so a retcode that is present but
          // not numeric counts as success.
          if ((jResult.has("retcode")) && (jResult.optInt("retcode") == 0)) {
            context.getSharedPreferences("BeldelinSdkTracker", Context.MODE_PRIVATE).edit().putString("tracker_uuid", Beldelin.getOpenUDID(context)).commit();
          }
          if ((times < 3) && ((jResult == null) || (!jResult.has("retcode")) || (jResult.optInt("retcode") != 0))) {
            // The retry keeps the same logType, so each attempt reports the same event.
            BeldelinSdkTracker.userLogin(context, logType, times + 1);
          }
        } catch (Exception e) {
          if (times < 3) {
            BeldelinSdkTracker.userLogin(context, logType, times + 1);
          }
          BeldelinUtil.logd("BeldelinSdkTracker", ":beldelinRegistTracker:" + e.getMessage());
        }
      }
    });
  }
}

package com.beldelin.platform.android;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class BeldelinApplication extends Application {
  public static void attachBaseContext(Application application) {
    boolean debugMode = "true".equalsIgnoreCase(BeldelinUtil.getMetadata(application, "Beldelin.debugMode"));
    if (debugMode) {
      Log.d("BeldelinApplication", "attachBaseContext");
    }

    try {
      Class helperClass = Class.forName("com.secneo.sdkp.DexHelper");
      helperClass.getDeclaredMethod("install", new Class[]{Application.class, String.class}).invoke(helperClass, new Object[]{application, "mmbilling.3.1.8.jar.protected.jar"});
    } catch (Exception e) {
      if (debugMode) {
        Log.d("BeldelinApplication", "mmbilling.3.1.8 protected load error:" + e.getMessage());
      }
    }

  }

  public static void onCreate(Application application) {
    BeldelinProxy.getInstance().onCreate(application);
  }

  @Override
  protected void attachBaseContext(Context context) {
    super.attachBaseContext(context);
    attachBaseContext(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    BeldelinProxy.getInstance().onCreate(this);
  }
}

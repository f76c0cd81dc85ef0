/*
 * Declares what a platform implementation must supply: setup, login, re-login, purchase and exit
 * flows that report through Beldelin callback types, plus hooks for Application and Activity
 * lifecycle events.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public abstract interface BeldelinProxyStub
{
  public abstract void doLogin(Activity activity, Beldelin.LoginListener loginListener);
  
  public abstract void exit(Activity activity, Beldelin.ExitCallback exitCallback);
  
  public abstract void init(Activity activity, Beldelin.initCallback initCallback);
  
  public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
  
  /**
   * Takes the Application rather than an Activity, unlike the other lifecycle hooks.
   */
  public abstract void onCreate(Application application);
  
  public abstract void onDestroy(Activity activity);
  
  public abstract void onPause(Activity activity);
  
  public abstract void onRestart(Activity activity);
  
  public abstract void onResume(Activity activity);
  
  public abstract void onStop(Activity activity);
  
  public abstract void purchase(Activity activity, String itemName, int price, int appRate, String extra, Beldelin.PurchaseDialogListener purchaseDialogListener);
  
  /**
   * Interface methods are implicitly public and abstract, so this matches the other declarations
   * without the modifiers.
   */
  void reLogin(Activity activity, Beldelin.LoginListener listener);
}

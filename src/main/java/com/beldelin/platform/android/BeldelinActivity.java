package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

public class BeldelinActivity extends Activity {
  private BeldelinActivityControl activityControl;
  protected Activity activity = this;

  public static void start(Context ctx, BeldelinActivityControl cb) {
    Intent i = new Intent(ctx, BeldelinActivity.class);
    i.putExtra("callback", BeldelinActivityUtil.addCallback(cb));
    ctx.startActivity(i);
  }

  @Override
  public AssetManager getAssets() {
    AssetManager assets = null;
    if (activityControl != null) {
      assets = activityControl.getAssets();
    }

    return assets == null ? super.getAssets() : assets;
  }

  @Override
  public Resources getResources() {
    Resources resources = null;
    if (activityControl != null) {
      resources = activityControl.getResources();
    }

    return resources == null ? super.getResources() : resources;
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    activityControl.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    activityControl.onBackPressed();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent i = this.getIntent();
    long callback = i.getLongExtra("callback", 0);
    if (callback > 0) {
      this.activityControl = (BeldelinActivityControl) BeldelinActivityUtil.removeCallback(callback);
    }

    if (this.activityControl == null)
      this.activityControl = new BeldelinActivityControl();
    BeldelinUtil.logd("com.beldelin.platform.android.BeldelinActivity", "mBeldelinActivityControl:" + this.activityControl);
    this.activityControl.setActivity(this);
    this.activityControl.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    activityControl.onDestroy();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    return activityControl.onKeyDown(keyCode, event) ? super.onKeyDown(keyCode, event) : false;
  }

  @Override
  public boolean onKeyUp(final int keyCode, final KeyEvent event) {
    return activityControl.onKeyUp(keyCode, event) ? super.onKeyUp(keyCode, event) : false;
  }

  @Override
  public void onNewIntent(final Intent intent) {
    activityControl.onNewIntent(intent);
    super.onNewIntent(intent);
  }

  @Override
  public void onPause() {
    activityControl.onPause();
    super.onPause();
  }

  @Override
  public void onRestart() {
    super.onRestart();
    activityControl.onRestart();
  }

  @Override
  public void onRestoreInstanceState(final Bundle savedInstanceState) {
    activityControl.onRestoreInstanceState(savedInstanceState);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    activityControl.onResume();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    activityControl.onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
    activityControl.onStart();
  }

  @Override
  public void onStop() {
    activityControl.onStop();
    super.onStop();
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    return activityControl.onTouchEvent(event) ? super.onTouchEvent(event) : false;
  }

  @Override
  public void onWindowAttributesChanged(final WindowManager.LayoutParams params) {
    super.onWindowAttributesChanged(params);
    if (activityControl != null) // also called from attach(), before onCreate
      activityControl.onWindowAttributesChanged(params);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    this.activityControl.onWindowFocusChanged(hasFocus);
  }
}

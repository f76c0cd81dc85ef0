package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.beldelin.platform.android.BeldelinActivity;

public class BeldelinActivityControl {
	protected Activity activity;

	public BeldelinActivityControl() {
	}

	public void setActivity(BeldelinActivity activity) {
		this.activity = activity;
	}

	public AssetManager getAssets() {
		return null;
	}

	public Resources getResources() {
		return null;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
		if (activity != null)
			activity.finish();
	}

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}
}

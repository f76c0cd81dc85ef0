/*
 * Logs app startup and loads the megjb native library when Android creates the Application.
 */
package com.beldelin.platform.android.gamecenter.cmgame;

import android.app.Application;
import android.util.Log;

public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		onCreate(this);
	}

	/**
	 * Static so another Application class can run the same startup step.
	 */
	public static void onCreate(Application app) {
		Log.d("CmgameApplication","onCreate");
		System.loadLibrary("megjb");
	}

}

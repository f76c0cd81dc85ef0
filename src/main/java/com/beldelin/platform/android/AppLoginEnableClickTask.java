/*
 * Runnable that sets the stored view clickable again each time it runs.
 */
package com.beldelin.platform.android;

import android.view.View;

final class AppLoginEnableClickTask implements Runnable {
  private final View view;

  AppLoginEnableClickTask(View view){
    this.view=view;
  }

  @Override
  public final void run() {
    view.setClickable(true);
  }
}

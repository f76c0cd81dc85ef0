/*
 * Click listener that sends an empty message with code 1 to the login dialog's handler, which then
 * takes the user back.
 */
package com.beldelin.platform.android;

import android.view.View;

//返回到登录选择主页面
final class AppLoginBackClickListener implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  AppLoginBackClickListener(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.handler.sendEmptyMessage(1);
  }
}

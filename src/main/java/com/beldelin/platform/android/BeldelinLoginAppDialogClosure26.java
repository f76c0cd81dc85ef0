package com.beldelin.platform.android;

import android.view.View;

//返回到登录选择主页面
final class BeldelinLoginAppDialogClosure26 implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure26(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.handler.sendEmptyMessage(1);
  }
}

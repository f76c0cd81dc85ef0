package com.beldelin.platform.android;

import android.view.View;

final class BeldelinLoginAppDialogClosure16 implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure16(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    //Yahoo登录
    BeldelinLoginAppDialog.access$1800(dialog, v);
    dialog.thirdPartyLogin("yahooWebLogin");
  }
}

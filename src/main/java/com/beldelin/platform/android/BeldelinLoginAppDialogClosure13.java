package com.beldelin.platform.android;

import android.view.View;

final class BeldelinLoginAppDialogClosure13 implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure13(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.access$1800(dialog, v);
    dialog.thirdPartyLogin("weiboLogin");
  }
}

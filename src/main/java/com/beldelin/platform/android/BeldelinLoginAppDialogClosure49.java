package com.beldelin.platform.android;

import android.view.View;

/**
 * Naver登录
 */
final class BeldelinLoginAppDialogClosure49 implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure49(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.access$1800(dialog, v);
    dialog.thirdPartyLogin("naverLogin");
  }
}

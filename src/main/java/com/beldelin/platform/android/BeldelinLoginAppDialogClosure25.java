package com.beldelin.platform.android;

import android.view.View;

final class BeldelinLoginAppDialogClosure25 implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure25(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(dialog.mContext, Beldelin.webLoginType);
    loginDialog.showWeb(null);
  }
}

package com.beldelin.platform.android;

import android.view.View;

final class BeldelinLoginAppDialogClosure11 implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure11(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    BeldeLinLoginDialog mBoardDialog = new BeldeLinLoginDialog(dialog.mContext, Beldelin.dialogLoginType);
    mBoardDialog.showDialog(null);
  }
}

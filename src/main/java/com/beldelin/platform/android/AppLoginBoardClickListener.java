package com.beldelin.platform.android;

import android.view.View;

final class AppLoginBoardClickListener implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  AppLoginBoardClickListener(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    new BeldeLinLoginDialog(dialog.mContext, Beldelin.boardUrl).showDialog(null);
  }
}

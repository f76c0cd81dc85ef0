package com.beldelin.platform.android;

import android.view.View;

final class AppLoginWebLoginClickListener implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  AppLoginWebLoginClickListener(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    new BeldeLinLoginDialog(dialog.mContext, Beldelin.webLoginUrl).showWeb(null);
  }
}

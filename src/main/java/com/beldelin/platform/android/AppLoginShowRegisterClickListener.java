package com.beldelin.platform.android;

import android.view.View;
import android.widget.LinearLayout;

final class AppLoginShowRegisterClickListener implements View.OnClickListener {
  private final LinearLayout content;
  private final int width;
  private BeldelinLoginAppDialog dialog;

  AppLoginShowRegisterClickListener(BeldelinLoginAppDialog dialog, LinearLayout content, int width) {
    this.dialog = dialog;
    this.content = content;
    this.width = width;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.showRegisterScreen(dialog, content, width);
  }
}

package com.beldelin.platform.android;

import android.view.View;
import android.widget.LinearLayout;

final class AppLoginShowLoginClickListener implements View.OnClickListener {
  private final LinearLayout content;
  private final int width;
  private BeldelinLoginAppDialog dialog;

  AppLoginShowLoginClickListener(BeldelinLoginAppDialog dialog, LinearLayout content, int width) {
    this.dialog = dialog;
    this.content = content;
    this.width = width;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.showLoginScreen(dialog, content, width);
  }
}

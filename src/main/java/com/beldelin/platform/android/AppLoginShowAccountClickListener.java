package com.beldelin.platform.android;

import android.view.View;
import android.widget.LinearLayout;

final class AppLoginShowAccountClickListener implements View.OnClickListener{
  private final LinearLayout content;
  private final int width;
  private BeldelinLoginAppDialog dialog;

  AppLoginShowAccountClickListener(BeldelinLoginAppDialog dialog, LinearLayout content, int width) {
    this.dialog = dialog;
    this.content = content;
    this.width = width;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.showAccountScreen(dialog, content, width);
  }
}

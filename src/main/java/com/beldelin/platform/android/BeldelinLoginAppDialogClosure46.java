package com.beldelin.platform.android;

import android.view.View;
import android.widget.LinearLayout;

final class BeldelinLoginAppDialogClosure46 implements View.OnClickListener {
  private final LinearLayout val$addView;
  private final int val$keyBorderLeft;
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure46(BeldelinLoginAppDialog dialog, LinearLayout linearLayout,
                          int left) {
    this.dialog = dialog;
    val$addView = linearLayout;
    val$keyBorderLeft = left;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.access$3100(dialog, val$addView, val$keyBorderLeft);
  }
}

package com.beldelin.platform.android;

import android.view.View;

final class BeldelinLoginAppDialogClosure10 implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure10(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.access$1800(dialog, v);
    dialog.autoRegister();
  }
}

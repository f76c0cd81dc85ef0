package com.beldelin.platform.android;

import android.view.View;

final class BeldelinLoginAppDialogClosure23 implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure23(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.access$1800(dialog, v);
    if (Beldelin.metaData.getBoolean("Beldelin.facebookWebLogin")) {
      dialog.thirdPartyLogin("facebookWebLogin");
    } else {
      dialog.thirdPartyLogin("facebookAppLogin");
    }
  }
}

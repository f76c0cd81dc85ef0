/*
 * Click listener that starts guest login by asking the dialog to register a new account on its
 * own.
 */
package com.beldelin.platform.android;

import android.view.View;

final class AppLoginGuestClickListener implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  AppLoginGuestClickListener(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.disableBriefly(dialog, v);
    // Unlike the other login buttons, this path makes no third-party login request.
    dialog.autoRegister();
  }
}

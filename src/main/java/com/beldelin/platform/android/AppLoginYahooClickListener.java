/*
 * Click listener that starts Yahoo login through the dialog after handing the clicked view to
 * disableBriefly.
 */
package com.beldelin.platform.android;

import android.view.View;

final class AppLoginYahooClickListener implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  AppLoginYahooClickListener(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    //Yahoo登录
    BeldelinLoginAppDialog.disableBriefly(dialog, v);
    // Only the web flow key is used here; no app flow is chosen.
    dialog.thirdPartyLogin("yahooWebLogin");
  }
}

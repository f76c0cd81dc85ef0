/*
 * Click listener that starts Weibo login through the dialog after handing the clicked view to
 * disableBriefly.
 */
package com.beldelin.platform.android;

import android.view.View;

final class AppLoginWeiboClickListener implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  AppLoginWeiboClickListener(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.disableBriefly(dialog, v);
    // The key string picks the flow inside thirdPartyLogin.
    dialog.thirdPartyLogin("weiboLogin");
  }
}

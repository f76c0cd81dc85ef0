/*
 * Click listener that starts Naver login through the dialog after handing the clicked view to
 * disableBriefly.
 */
package com.beldelin.platform.android;

import android.view.View;

/**
 * Naver登录
 */
final class AppLoginNaverClickListener implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  AppLoginNaverClickListener(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.disableBriefly(dialog, v);
    // The string key picks which third-party flow the dialog runs.
    dialog.thirdPartyLogin("naverLogin");
  }
}

/*
 * Click listener that starts Facebook login through the dialog, picking the web or app flow from a
 * metadata flag.
 */
package com.beldelin.platform.android;

import android.view.View;

final class AppLoginFacebookClickListener implements View.OnClickListener {
  private BeldelinLoginAppDialog dialog;

  AppLoginFacebookClickListener(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    BeldelinLoginAppDialog.disableBriefly(dialog, v);
    // A true flag selects the web flow; any other value requests the app flow.
    if (Beldelin.metaData.getBoolean("Beldelin.facebookWebLogin")) {
      dialog.thirdPartyLogin("facebookWebLogin");
    } else {
      dialog.thirdPartyLogin("facebookAppLogin");
    }
  }
}

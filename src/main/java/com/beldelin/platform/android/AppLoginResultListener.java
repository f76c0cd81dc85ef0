/*
 * Login callback that closes the progress dialog and, on success, stores the returned entity and
 * then signals the dialog's handler.
 */
package com.beldelin.platform.android;

final class AppLoginResultListener implements Beldelin.LoginListener {
  private BeldelinLoginAppDialog dialog;

  AppLoginResultListener(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onComplete(int code, String msg, BeldelinEntity entity) {
    // Acts only while the progress dialog exists and is showing, so a late callback does nothing.
    if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
      dialog.progressDialog.dismiss();
      // The entity is stored before message 3 is sent, so the handler can read it.
      if (code == 0) {
        dialog.userEntity = entity;
        dialog.handler.sendEmptyMessage(3);
      } else {
        //登录失败，赋空值
        if (code == 5) {
          BeldelinLoginAppDialog.saveLoginInfo(dialog.mContext, "", "");
        }
      }
    }
  }
}

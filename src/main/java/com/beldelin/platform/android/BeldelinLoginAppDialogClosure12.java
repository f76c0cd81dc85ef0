package com.beldelin.platform.android;

final class BeldelinLoginAppDialogClosure12 implements Beldelin.LoginListener {
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure12(BeldelinLoginAppDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onComplete(int code, String msg, BeldelinEntity entity) {
    if (dialog.kpd != null && dialog.kpd.isShowing()) {
      dialog.kpd.dismiss();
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

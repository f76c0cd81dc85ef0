package com.beldelin.platform.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BeldelinLoginAppDialogClosure extends Handler {
  private BeldelinLoginAppDialog dialog;

  BeldelinLoginAppDialogClosure(BeldelinLoginAppDialog dialog, Looper looper) {
    super(looper);
    this.dialog = dialog;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case -1:
        BeldelinLoginAppDialog.access$1700(dialog);
        break;
      case 0:
        //登录成功
        BeldelinLoginAppDialog.access$2500(dialog);
        dialog.dismiss();
        dialog.mLoginListener.onComplete(0, dialog.lang.getLoginSuccessText(), dialog.userEntity);
        break;
      //重新显示mContent
      case 1:
        if (dialog.appLoginMode == 1) {
          BeldelinLoginAppDialog.access$1900(dialog, dialog.mContent, dialog.mWidth);
        } else if (dialog.appLoginMode == 2) {
          BeldelinLoginAppDialog.access$2600(dialog, dialog.mContent, dialog.mWidth);
        } else if (dialog.appLoginMode == 3) {
          BeldelinLoginAppDialog.access$2900(dialog, dialog.mContent, dialog.mWidth);
        } else {
          BeldelinLoginAppDialog.access$3100(dialog, dialog.mContent, dialog.mWidth);
        }
        break;
      case 2:
        BeldelinLoginAppDialog.access$3300(dialog, dialog.mContent, dialog.mWidth);
       break;
      case 3:
        BeldelinLoginAppDialog.access$3500(dialog, dialog.mContent, dialog.mWidth);
        break;
      case 4:
        BeldelinLoginAppDialog.access$3700(dialog, dialog.mContent, dialog.mWidth);
        break;
      case 5:
        BeldelinLoginAppDialog.access$3900(dialog, dialog.mContent, dialog.mWidth);
        break;
      default:
        ;
    }
  }
}

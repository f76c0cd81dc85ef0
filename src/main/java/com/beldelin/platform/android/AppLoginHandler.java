package com.beldelin.platform.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AppLoginHandler extends Handler {
  private BeldelinLoginAppDialog dialog;

  AppLoginHandler(BeldelinLoginAppDialog dialog, Looper looper) {
    super(looper);
    this.dialog = dialog;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case -1:
        BeldelinLoginAppDialog.cancelLogin(dialog);
        break;
      case 0:
        //登录成功
        BeldelinLoginAppDialog.completeLogin(dialog);
        dialog.dismiss();
        dialog.mLoginListener.onComplete(0, dialog.lang.getLoginSuccessText(), dialog.userEntity);
        break;
      //重新显示mContent
      case 1:
        if (dialog.appLoginMode == 1) {
          BeldelinLoginAppDialog.showFacebookYahooModes(dialog, dialog.mContent, dialog.mWidth);
        } else if (dialog.appLoginMode == 2) {
          BeldelinLoginAppDialog.showFacebookGoogleModes(dialog, dialog.mContent, dialog.mWidth);
        } else if (dialog.appLoginMode == 3) {
          BeldelinLoginAppDialog.showYahooNaverModes(dialog, dialog.mContent, dialog.mWidth);
        } else {
          BeldelinLoginAppDialog.showLoginScreen(dialog, dialog.mContent, dialog.mWidth);
        }
        break;
      case 2:
        BeldelinLoginAppDialog.showRegisterScreen(dialog, dialog.mContent, dialog.mWidth);
       break;
      case 3:
        BeldelinLoginAppDialog.showAccountScreen(dialog, dialog.mContent, dialog.mWidth);
        break;
      case 4:
        BeldelinLoginAppDialog.showChangePasswordScreen(dialog, dialog.mContent, dialog.mWidth);
        break;
      case 5:
        BeldelinLoginAppDialog.showBindScreen(dialog, dialog.mContent, dialog.mWidth);
        break;
      default:
        ;
    }
  }
}

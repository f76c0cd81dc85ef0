package com.beldelin.platform.android;

import android.view.View;

final class BeldelinLoginAppDialogClosure44 implements Runnable {
  private final View view;

  BeldelinLoginAppDialogClosure44(View view){
    this.view=view;
  }

  @Override
  public final void run() {
    view.setClickable(true);
  }
}

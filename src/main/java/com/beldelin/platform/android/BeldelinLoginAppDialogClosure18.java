package com.beldelin.platform.android;

import android.view.View;
import android.widget.EditText;

final class BeldelinLoginAppDialogClosure18 implements View.OnClickListener {
  private final EditText editText;

  BeldelinLoginAppDialogClosure18(EditText editText) {
    this.editText = editText;
  }

  @Override
  public final void onClick(View v) {
    editText.setText("");
    editText.requestFocus();
  }
}

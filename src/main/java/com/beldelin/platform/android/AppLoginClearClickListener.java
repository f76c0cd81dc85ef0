/*
 * Click listener that empties the bound EditText and gives it focus again.
 */
package com.beldelin.platform.android;

import android.view.View;
import android.widget.EditText;

final class AppLoginClearClickListener implements View.OnClickListener {
  private final EditText editText;

  AppLoginClearClickListener(EditText editText) {
    this.editText = editText;
  }

  @Override
  public final void onClick(View v) {
    editText.setText("");
    // Focus is requested after clearing so typing goes straight into the emptied field.
    editText.requestFocus();
  }
}

/*
 * Shows the given layout while the watched text has any characters and hides it when the text is
 * empty, checking after each edit.
 */
package com.beldelin.platform.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

final class AppLoginClearButtonWatcher implements TextWatcher {
  private final LinearLayout layout;

  AppLoginClearButtonWatcher(LinearLayout layout) {
    this.layout = layout;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // GONE rather than INVISIBLE, so the hidden layout takes no space; deleting the last character
    // hides it.
    if (s.toString().length() > 0) {
      this.layout.setVisibility(View.VISIBLE);
    } else {
      this.layout.setVisibility(View.GONE);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence s, int start,
                                  int before, int count) {}
}

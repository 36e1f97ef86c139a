/*
 * Callback that a dialog invokes with the button view that was clicked.
 */
package com.pelvarex.menu;

import android.view.View;

public interface ButtonClickListener {
public void onButtonClick(View view);
}

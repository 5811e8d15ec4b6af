/*
 * A PopupWindow with fixed content and size; adds no behaviour of its own.
 */
package com.obdator.common;

import android.view.View;
import android.widget.PopupWindow;

public class MyPopupWindow extends PopupWindow {
    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}

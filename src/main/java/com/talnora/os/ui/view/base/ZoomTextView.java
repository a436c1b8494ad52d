package com.talnora.os.ui.view.base;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView that shrinks a little while it is pressed.
 */
public class ZoomTextView extends TextView {

    public ZoomTextView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setScaleX(pressed ? 0.9F : 1F);
        setScaleY(pressed ? 0.9F : 1F);
    }
}

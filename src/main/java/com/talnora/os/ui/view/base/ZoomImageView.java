package com.talnora.os.ui.view.base;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView that shrinks a little while it is pressed.
 */
public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setScaleX(pressed ? 0.9F : 1F);
        setScaleY(pressed ? 0.9F : 1F);
    }
}

package com.talnora.os.ui.view.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A big login button of the login page: the login kind's icon with its name below.
 */
public class BaseLoginButton extends LinearLayout {
    private ImageView img;
    private TextView tv;

    public BaseLoginButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        img = new ZoomImageView(context);
        tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        addView(img);
        addView(tv);
    }

    public ImageView getImg() {
        return img;
    }

    public TextView getTv() {
        return tv;
    }
}

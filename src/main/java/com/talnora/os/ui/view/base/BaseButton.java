/*
 * Horizontal, centered row with a ZoomImageView icon and a TextView label; the flags decide which
 * of the two stay visible.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.os.utils.EfunUIHelper;

/**
 * A page button: an icon and a text side by side, or only one of them.
 */
public class BaseButton extends LinearLayout {
    private ImageView iv;
    private TextView tv;
    private boolean onlyText;

    public BaseButton(Context context, boolean onlyText, boolean onlyImage) {
        super(context);
        this.onlyText = onlyText;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        iv = new ZoomImageView(context);
        tv = new TextView(context);
        // Text size in pixels from EfunUIHelper: 4% of the screen width in portrait or of its
        // height in landscape, e.g. 1080 × 0.04 = 43.2 px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, EfunUIHelper.getInstance(context).getTextSize());
        // the icon is as wide as the button is high
        iv.setAdjustViewBounds(true);
        addView(iv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // onlyText hides the icon and onlyImage hides the text; with both true nothing shows. Only
        // onlyText is kept, for isOnlyText.
        iv.setVisibility(onlyText ? View.GONE : View.VISIBLE);
        tv.setVisibility(onlyImage ? View.GONE : View.VISIBLE);
    }

    public ImageView getIv() {
        return iv;
    }

    public TextView getTv() {
        return tv;
    }

    public boolean isOnlyText() {
        return onlyText;
    }
}

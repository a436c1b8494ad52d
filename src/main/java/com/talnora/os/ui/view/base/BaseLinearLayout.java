/*
 * Base for pages built on a centered background panel. The constructor reads the screen width,
 * orientation and text size, sizes the panel from Constants.ViewSize.BACKGROUND, then calls
 * initView so the subclass fills container.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunUIHelper;

/**
 * A page laid out top to bottom on the orientation's background, like BaseRelativeLayout but with
 * no back button or bottom bar.
 */
public abstract class BaseLinearLayout extends LinearLayout {

    protected Context mContext;
    protected int mScreenWidth;
    protected int index;
    protected float mTextSize;
    protected boolean isPortrait;
    protected LinearLayout container;

    public BaseLinearLayout(Context context) {
        super(context);
        mContext = context;
        EfunUIHelper efunUIHelper = EfunUIHelper.getInstance(mContext);
        mScreenWidth = efunUIHelper.getPxWidth();
        isPortrait = efunUIHelper.isPortrait();
        mTextSize = efunUIHelper.getTextSize();
        // 0 for landscape and 1 for portrait; it picks the width fraction at [index] and the
        // height/width ratio at [index + 2] of each ViewSize array.
        index = isPortrait ? 1 : 0;

        setGravity(Gravity.CENTER);
        String[] str = new String[]{"landscape", "portrait"};
        container = new LinearLayout(mContext);
        container.setContentDescription("container");
        container.setOrientation(VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_bg_" + str[index]));
        int backGroundW = (int) (mScreenWidth * Constants.ViewSize.BACKGROUND[index]);
        // Portrait, 1080 px wide: 1080 × 0.9 = 972 wide, and 972 × 1.3 = 1263 high after
        // truncation.
        int backGroundH = (int) (backGroundW * Constants.ViewSize.BACKGROUND[index + 2]);
        addView(container, new LayoutParams(backGroundW, backGroundH));
        // Runs inside this constructor, before the subclass's own field initializers and
        // constructor body.
        initView();
    }

    public abstract void initView();

    public String getString(String s) {
        return EfunHelper.getString(mContext, s);
    }
}

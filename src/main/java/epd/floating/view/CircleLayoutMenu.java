/*
 * Places its children on an arc around the view's centre. onMeasure sizes the children without
 * bounds and takes the view's own size from its specs. onLayout derives one radius from the
 * largest child and spaces the children evenly by angle. Set the degree range before layout,
 * because addItem only attaches the click listener and appends, so insertion order is the order
 * along the arc.
 */
package epd.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its items on a circle round its centre, the first at mFromDegrees and the last at
 * mToDegrees, evenly apart (0 degrees points right, 90 down). The circle is as large as fits the
 * view with the items inside it.
 */
public class CircleLayoutMenu extends ViewGroup {

    private float mFromDegrees = 0;
    private float mToDegrees = 360;

    public CircleLayoutMenu(Context context) {
        super(context);
    }

    public CircleLayoutMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmFromDegrees(float mFromDegrees) {
        this.mFromDegrees = mFromDegrees;
    }

    public void setmToDegrees(float mToDegrees) {
        this.mToDegrees = mToDegrees;
    }

    public void addItem(View item, OnClickListener listener) {
        item.setOnClickListener(listener);
        addView(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children measure at their natural size, so onLayout can subtract the real size of the
        // largest item from the diameter.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int itemSize = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            itemSize = Math.max(itemSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        int centerX = (r - l) / 2;
        int centerY = (b - t) / 2;
        // Example: a 300x200 view with 40px items gives centre (150,100) and radius (200-40)/2 =
        // 80, so items touch but do not cross the shorter edge.
        int radius = (Math.min(r - l, b - t) - itemSize) / 2;
        // Example: from 180 to 360 with 3 items gives a step of 90, placing items at 180, 270 and
        // 360, that is left, top and right; a single item sits at mFromDegrees.
        float step = count > 1 ? (mToDegrees - mFromDegrees) / (count - 1) : 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double radians = Math.toRadians(mFromDegrees + step * i);
            int x = centerX + (int) Math.round(radius * Math.cos(radians));
            int y = centerY + (int) Math.round(radius * Math.sin(radians));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }
}

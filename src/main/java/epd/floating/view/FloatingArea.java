/*
 * Hosts the floating button as a full-size image with a badge image pinned top-right, and turns
 * touches into drag callbacks on a ViewMoveListener. A press records the view's screen position
 * and the touch point, every second move reports the finger's offset from that point, and the
 * release reports the view's new screen position. A release within 200 ms, with the view moved
 * under 10 px on each axis, falls through to the default View handling as a tap; any other release
 * is consumed. While moving is allowed, the listener must be set before touches arrive, because it
 * is called without a null check.
 */
package epd.floating.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;

import epd.floating.listener.ViewMoveListener;
import epd.sea_v3_sdk.R;
import epd.utils.ui.Screen;

public class FloatingArea extends RelativeLayout {

    private DrawListener drawListener;
    /**
     * Event times in milliseconds of the last press and release; their difference feeds the tap
     * test on release.
     */
    private long startTime;
    private long endTime;
    // 判断是否可以移动
    private boolean allowMove = true;
    /**
     * Screen coordinates of the view itself at press and at release, filled by
     * getLocationOnScreen; comparing them detects whether the view was dragged, not just whether
     * the finger moved.
     */
    private final int[] startLocal = new int[2];
    private final int[] endLocal = new int[2];
    private ImageView floatingButton;
    private ImageView redDot;

    public FloatingArea(Context context) {
        this(context, null);
    }

    public FloatingArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        removeAllViews();
        floatingButton = new ImageView(context);
        LayoutParams floatingAreaLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.floatingButton.setLayoutParams(floatingAreaLayoutParams);
        this.addView(floatingButton, floatingAreaLayoutParams);
        redDot = new ImageView(context);
        LayoutParams redDotParams = new LayoutParams(Screen.dp2px(context, 10f), Screen.dip2px(context, 10f));
        // With no vertical rule the badge sits at the top, so this pins it to the top-right corner
        // over the button.
        redDotParams.addRule(ALIGN_PARENT_RIGHT);
        redDot.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "epd_red_dot"));
        redDot.setLayoutParams(redDotParams);
        this.addView(redDot, redDotParams);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawListener != null) drawListener.onDraw();
    }

    // 记录手机按下的位置
    private float basex;
    private float basey;
    private ViewMoveListener listener;
    /**
     * 记录是否滚动
     */
    private boolean allowScrolling = false;

    public synchronized boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getStartLocal();
                basex = event.getX();
                basey = event.getY();
                startTime = event.getEventTime();
                endTime = 0;
                // 在按下时通知监听器，指示可以移动的控件开始移动了，传入的值是初始横纵坐标
                if (allowMove) listener.start(this, startLocal[0], startLocal[1]);
                break;
            case MotionEvent.ACTION_UP:
                endTime = event.getEventTime();
                getEndLocal();
                // 将endx，endy传递给监听器
                if (allowMove) listener.end(this, endLocal[0], endLocal[1]);
                // 判断是否是点击操作（手指抬起时间小于200，且两个local差的各在10px以内
                if (Math.abs(endTime - startTime) < 200 && (Math.abs(endLocal[0] - startLocal[0])) < 10
                        && (Math.abs(endLocal[1] - startLocal[1]) < 10)) {
                    // Tap example: pressed at 1000 ms with the view at (300, 500) and released at
                    // 1150 ms with it at (305, 503) gives 150 < 200, 5 < 10 and 3 < 10, so it
                    // breaks to the default handling; a release at 1250 ms would return true
                    // instead.
                    break;
                }
                // Consuming the release keeps the default handling from treating a drag or long
                // press as a click.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 防止双击出现移动，跳过第一次的滚动
                // 第一次滚动时allowScrolling = false; 第二次滚动时allowScrolling = true
                // 并将allowS..重置false
                if (!allowScrolling) {
                    allowScrolling = true;
                } else {
                    float x = event.getX();
                    float y = event.getY();

                    // Offset of the finger from the press point in the view's own coordinates,
                    // truncated; for example, pressed at x 20.0 and now at 27.6 gives dx 7.
                    int dx = (int) (x - basex);
                    int dy = (int) (y - basey);
                    if (allowMove) listener.move(this, dx, dy);
                    allowScrolling = false;
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnEfunMoveListener(ViewMoveListener listener) {
        this.listener = listener;
    }

    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    /**
     * 控制控件是否可以移动 (上下左右)
     */
    public void allowMove(boolean allow) {
        // While false, the listener is never called, but the tap test on release still runs.
        allowMove = allow;
    }

    private void getStartLocal() {
        this.getLocationOnScreen(startLocal);
    }

    private void getEndLocal() {
        this.getLocationOnScreen(endLocal);
    }

    public interface DrawListener {
        void onDraw();
    }

    public ImageView getFloatingButton() {
        return floatingButton;
    }

    public void setFloatingButton(ImageView floatingButton) {
        // Only swaps the reference; the image added to the layout in init stays where it is.
        this.floatingButton = floatingButton;
    }

    public ImageView getRedDot() {
        return redDot;
    }

    public void setRedDot(ImageView redDot) {
        this.redDot = redDot;
    }

    //state 1为红色，2为live
    public void setRedDotState(int state) {
        // Any state other than 1 or 2 hides the badge; state 1 and the default both clear the zoom
        // animation that state 2 starts, and states 1 and 2 resize the badge before changing its
        // image.
        ViewGroup.LayoutParams imageParams = redDot.getLayoutParams();
        switch (state) {
            case 1:
                imageParams.width = Screen.dp2px(getContext(), 10f);
                imageParams.height = Screen.dp2px(getContext(), 10f);
                redDot.setLayoutParams(imageParams);
                redDot.setBackgroundResource(R.drawable.epd_red_dot);
                redDot.setVisibility(VISIBLE);
                redDot.clearAnimation();
                break;
            case 2:
                imageParams.width = Screen.dp2px(getContext(), 31f);
                imageParams.height = Screen.dp2px(getContext(), 13f);
                redDot.setLayoutParams(imageParams);
                redDot.setBackgroundResource(R.drawable.epd_video_badge_live);
                redDot.setVisibility(VISIBLE);
                Animation livePointAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.live_badge_zoom);
                redDot.startAnimation(livePointAnimation);
                break;
            default:
               redDot.setVisibility(GONE);
               redDot.clearAnimation();
        }
    }
}

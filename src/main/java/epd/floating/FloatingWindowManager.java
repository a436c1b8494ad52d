/*
 * Keeps one app-wide floating icon over an Activity through the WindowManager, docks it to the
 * left or right edge of the visible frame, half-hides it after an idle delay, and opens a
 * FunctionViewGroup menu when it is tapped. initFloatingView must run first: it sizes the icon,
 * picks its drawables, adds the view and creates the ButtonHandler that every timed hide depends
 * on. mWindowParams, mVisibleFrame, isRight and isFloatingHide are shared by the touch callbacks,
 * the handler messages and the show and hide methods, so each of them reads and rewrites the same
 * position. windowManagerFinish removes both windows and drops the singleton, so later callers get
 * a fresh instance that must be configured again.
 */
package epd.floating;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;

import epd.config.bean.PlatformRedDotInfo;
import epd.event.util.PlatformEventUtil;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.floating.listener.ViewMoveListener;
import epd.floating.util.AreaUtil;
import epd.floating.util.DisplayCutoutHelper;
import epd.floating.util.ResourceUtil;
import epd.floating.view.FloatingArea;
import epd.floating.view.FunctionViewGroup;
import epd.module.video.playutils.FloatVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FloatingWindowManager {

    /**
     * Idle delay in milliseconds before the handler hides the popup or half-hides the icon; both
     * timers share it.
     */
    private static final int HIDE_TIME = 5 * 1000;

    /**
     * Replaced on every initFloatingView call, and the callbacks always use the latest one.
     */
    public Activity activity;

    private FloatingArea floatingArea;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int statusBarHeight;

    private PopItemClickListener listener;
    private int logoSize;

    /**
     * Fraction of screen height used for the icon size; -1 means unset, and initFloatingView then
     * falls back to 0.06 in portrait or 0.1 in landscape.
     */
    private float iconPScale = -1;
    private float iconLScale = -1;
    private String area;

    private ArrayList<FloatItemBean> beans;

    /**
     * Set from DisplayCutoutHelper.init; when false, cutout avoidance and the rotation check in
     * onDraw are skipped.
     */
    private boolean isDisplayCutout = false;
    /**
     * Display rotation at init, updated only by onDraw when the screen turns between the two
     * landscape rotations.
     */
    private int mRotation;

    WindowManager mWindowManager = null;
    WindowManager.LayoutParams mWindowParams = null;
    private FunctionViewGroup popWindow;

    /**
     * True while the icon sits half off screen with the faded drawable; show and hide check it so
     * each acts only once per change.
     */
    private boolean isFloatingHide = false;
    /**
     * Docked edge, recomputed from mWindowParams.x against half the screen width at init and after
     * each drag.
     */
    private boolean isRight;

    private static FloatingWindowManager instance;
    private int floatingIconId;
    private int hideFloatingIconId;
    /**
     * Reused for the area the icon may occupy; refreshed at init and at the start of each drag.
     */
    private final Rect mVisibleFrame = new Rect();

    private ButtonHandler buttonHandler;

    private FloatingWindowManager() {
    }

    /**
     * Created lazily without locking, so it is meant for one thread; windowManagerFinish clears
     * it.
     */
    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatingWindowManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        // True only between a completed initFloatingView and windowManagerFinish.
        return activity != null && floatingArea != null;
    }

    public void initFloatingView(Activity a, int x, int y, PopItemClickListener listener) {
        // activity is replaced even when the window already exists, so a second call only rebinds
        // the Activity and keeps the existing window, listener and icon size.
        this.activity = a;
        if (mWindowManager != null) {
            return;
        }
        this.listener = listener;

        // Must run before the cutout helper and the x clamp below, which both read mVisibleFrame.
        updateVisibleFrameRect();

        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        statusBarHeight = getStatusHeight(activity);

        mWindowManager = activity.getWindowManager();

        floatingArea = new FloatingArea(activity);
        floatingArea.setClickable(true);
        isDisplayCutout = DisplayCutoutHelper.init(activity, mVisibleFrame);
        mRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        EfunLogUtil.logI("orientation", "mRotation: " + mRotation);

        //设置红点状态
        floatingArea.setRedDotState(checkLogoShouldRedDot());
        // 计算图标大小
        if (ResourceUtil.isPortrait(a)) {
            // Both orientations scale from screenHeight; a landscape height of 1080 with no scale
            // set gives 108 px, and a portrait height of 1920 gives (int) 115.2 = 115. Scales set
            // after this call have no effect on this instance.
            if (iconPScale != -1) {
                logoSize = (int) (screenHeight * iconPScale);
            } else {
                logoSize = (int) (screenHeight * 0.06);
            }
        } else {
            if (iconLScale != -1) {
                logoSize = (int) (screenHeight * iconLScale);
            } else {
                logoSize = (int) (screenHeight * 0.1);
            }
        }
        setListener();

        try {
            // getIdentifier returns 0 when a drawable name is absent, which the check below treats
            // as missing.
            floatingIconId = activity.getResources().getIdentifier("floating_logo_icon", "drawable", activity.getPackageName());
            hideFloatingIconId = activity.getResources().getIdentifier("floating_logo_icon_hide", "drawable", activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The generic names are kept only when both exist; otherwise both ids are replaced by the
        // pair for the current area. area must be set beforehand, because a switch on a null
        // String throws NullPointerException.
        if (floatingIconId <= 0 || hideFloatingIconId <= 0) {
            if (AreaUtil.isEfunPlatForm(area)) {//efun来源
                switch (area) {
                    case "evn":
                        floatingIconId = activity.getResources().getIdentifier("evn_floating_logo_icon", "drawable", activity.getPackageName());
                        hideFloatingIconId = activity.getResources().getIdentifier("evn_floating_logo_icon_hide", "drawable", activity.getPackageName());
                        break;
                    case "csvn":
                        floatingIconId = activity.getResources().getIdentifier("csvn_floating_logo_icon", "drawable", activity.getPackageName());
                        hideFloatingIconId = activity.getResources().getIdentifier("csvn_floating_logo_icon_hide", "drawable", activity.getPackageName());
                        break;
                    default:
                        floatingIconId = activity.getResources().getIdentifier("efun_floating_logo_icon", "drawable", activity.getPackageName());
                        hideFloatingIconId = activity.getResources().getIdentifier("efun_floating_logo_icon_hide", "drawable", activity.getPackageName());
                }
            } else {
                switch (area) {
                    case "vn":
                        floatingIconId = activity.getResources().getIdentifier("vn_floating_logo_icon", "drawable", activity.getPackageName());
                        hideFloatingIconId = activity.getResources().getIdentifier("vn_floating_logo_icon_hide", "drawable", activity.getPackageName());
                        break;
                    default:
                        floatingIconId = activity.getResources().getIdentifier("epd_floating_logo_icon", "drawable", activity.getPackageName());
                        hideFloatingIconId = activity.getResources().getIdentifier("epd_floating_logo_icon_hide", "drawable", activity.getPackageName());
                }
            }
        }
        // The icon starts with the fully visible drawable; hideFloatingButton later swaps in
        // hideFloatingIconId.
        Bitmap src = BitmapFactory.decodeResource(activity.getResources(), floatingIconId);
        BitmapDrawable drawable = new BitmapDrawable(src);
        floatingArea.getFloatingButton().setBackgroundDrawable(drawable);

        // 设置LayoutParams(全局变量）相关参数
        // 不能遮盖刘海区，左侧刘海和图标的偏移值
        x = x < mVisibleFrame.left ? mVisibleFrame.left : x;
        // x has just been raised to the visible frame's left edge, so a requested x of 0 with a
        // left frame edge of 80 starts the icon at 80.
        mWindowParams = getCircleButtonParams(x, y);

        // 判断悬浮按钮所在的方向
        isRight = mWindowParams.x > screenWidth / 2;

        /* 添加到Window中 */
        mWindowManager.addView(floatingArea, mWindowParams);

        // The handler is created last and the first hide is then scheduled; every send and cancel
        // method needs it, so none of them may run before initFloatingView.
        if (buttonHandler == null) {
            buttonHandler = new ButtonHandler(this);
        }
        sendHideFloatingMessage();
    }

    /**
     * 移动图标，避开刘海区/挖孔区域
     */
    private void moveOutCutoutRect() {
        if (!isDisplayCutout) {//没有挖孔区域
            return;
        }

        if (floatingArea == null) {
            return;
        }

        if (logoSize <= 0) {
            return;
        }

        try {
            // Builds the icon's current square from mWindowParams and logoSize, asks
            // DisplayCutoutHelper for an offset and moves the window by it; a null or short result
            // leaves the position unchanged, and any exception is printed and ignored.
            Rect rect = new Rect();
            rect.left = mWindowParams.x;
            rect.right = rect.left + logoSize;
            rect.top = mWindowParams.y;
            rect.bottom = rect.top + logoSize;

            int[] result = DisplayCutoutHelper.outCutoutRect(activity, rect);
            if (result == null || result.length < 2) {
                return;
            }
            mWindowParams.x = rect.left + result[0];
            mWindowParams.y = rect.top + result[1];
            mWindowManager.updateViewLayout(floatingArea, mWindowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用可以显示的区域大小
     */
    private void updateVisibleFrameRect() {
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleFrame);

        Rect visibleRect = new Rect();
        activity.getWindow().getDecorView().getLocalVisibleRect(visibleRect);
        // When the window frame's right edge exceeds the decor view's local visible right edge,
        // both edges of mVisibleFrame shift left by the difference, provided the left edge is at
        // least that large. A frame of 80..2340 with a local right of 2260 gives a difference of
        // 80 and becomes 0..2260; a left edge of 40 would leave it unchanged.
        int deltaDeviationCutoutOnTheHuaweiPlatformWithLeftNotch = mVisibleFrame.right - visibleRect.right;
        if (deltaDeviationCutoutOnTheHuaweiPlatformWithLeftNotch > 0 && mVisibleFrame.left >= deltaDeviationCutoutOnTheHuaweiPlatformWithLeftNotch) {
            mVisibleFrame.right -= deltaDeviationCutoutOnTheHuaweiPlatformWithLeftNotch;
            mVisibleFrame.left -= deltaDeviationCutoutOnTheHuaweiPlatformWithLeftNotch;
        }
    }

    /**
     * 设置listener
     */
    private void setListener() {
        // 设置监听浮动窗口的触摸动
        floatingArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("platform", "floatItemClick");
                if (listener == null) {
                    Toast.makeText(activity, "please call setPopItemClickListener method first!", Toast.LENGTH_SHORT).show();
                }
                // showFloatingButton first undoes any half-hide, windowManagerStop then hides the
                // icon and dismisses an open menu, and popWindowShow opens the menu and replaces
                // the pending icon timer with the popup timer. The click proceeds even with no
                // listener; the toast only warns.
                showFloatingButton();
                windowManagerStop();
                popWindowShow(activity, logoSize);
                PlatformEventUtil.uploadEvent(activity, "EPF_BTN_OPEN");
                closeVideo();
            }
        });

        floatingArea.setOnEfunMoveListener(new ViewMoveListener() {
            @Override
            public void move(FloatingArea v, int moveX, int moveY) {
                // Moves by the drag delta but lets the icon pass at most half its size beyond the
                // visible frame sideways, and between the status bar and the screen bottom
                // vertically. With logoSize 108 and a frame left edge of 0, x stops at -54.
                int newX = mWindowParams.x + moveX;
                int newY = mWindowParams.y + moveY;
                int edgeWidth = logoSize / 2;
                if (newX < mVisibleFrame.left - edgeWidth) {
                    mWindowParams.x = mVisibleFrame.left - edgeWidth;
                } else if (newX > mVisibleFrame.right - edgeWidth) {
                    mWindowParams.x = mVisibleFrame.right - edgeWidth;
                } else {
                    mWindowParams.x = newX;
                }
                if (newY < statusBarHeight - edgeWidth) {
                    mWindowParams.y = statusBarHeight - edgeWidth;
                } else if (newY > screenHeight - edgeWidth) {
                    mWindowParams.y = screenHeight - edgeWidth;
                } else {
                    mWindowParams.y = newY;
                }
                mWindowManager.updateViewLayout(v, mWindowParams);
            }

            @Override
            public void start(FloatingArea v, int x, int y) {
                // Refreshing the frame here keeps the clamps in move and the snap in end current
                // after a rotation or cutout change.
                updateVisibleFrameRect();

                // 点击悬浮按钮时，显示透明度为1.0
                Bitmap src = BitmapFactory.decodeResource(activity.getResources(), floatingIconId);
                BitmapDrawable drawable = new BitmapDrawable(src);
                drawable.setAlpha(255);
                floatingArea.getFloatingButton().setBackgroundDrawable(drawable);

                // Clearing the flag and the pending messages stops the timer from half-hiding the
                // icon mid-drag.
                isFloatingHide = false;
                cancelFloatingMessage();
            }

            @Override
            public void end(FloatingArea v, int x, int y) {
                Log.i("platform", "floatIcon imageview end move:x=" + x + " ,y=" + y);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(floatingArea.getRedDot().getLayoutParams());
                // On release the icon snaps fully inside the nearer edge, judged by x against half
                // the screen width, and the red dot is aligned to the side facing the screen
                // centre.
                if (x < screenWidth / 2) {
                    mWindowParams.x = mVisibleFrame.left;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    mWindowParams.x = mVisibleFrame.right - logoSize;
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                floatingArea.getRedDot().setLayoutParams(params);
                // y is kept between the status bar and one full icon above the bottom; a
                // screenHeight of 1080 with logoSize 108 caps it at 972.
                if (y < statusBarHeight) {
                    mWindowParams.y = statusBarHeight;
                } else if (y > screenHeight - logoSize) {
                    mWindowParams.y = screenHeight - logoSize;
                } else {
                    mWindowParams.y = y;
                }
                mWindowManager.updateViewLayout(v, mWindowParams);
                // isRight is recomputed after the snap so the next hide tucks the icon into the
                // same edge.
                sendHideFloatingMessage();
                isRight = mWindowParams.x > screenWidth / 2;
            }

        });

        floatingArea.setDrawListener(new FloatingArea.DrawListener() {
            @Override
            public void onDraw() {
                if (!isDisplayCutout) {//没有挖孔区域
                    return;
                }

                // Runs on every draw of the icon but acts only with a cutout and when both stored
                // and current rotation are the quarter turns ROTATION_90 or ROTATION_270. A turn
                // from one to the other re-docks the icon: show restores it if half-hidden, then
                // hide tucks it away again and re-runs cutout avoidance; if it was not hidden,
                // only the hide takes effect.
                if (mRotation != Surface.ROTATION_90 && mRotation != Surface.ROTATION_270) {//非横屏状态
                    return;
                }

                int curRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                if (curRotation != Surface.ROTATION_90 && curRotation != Surface.ROTATION_270) {//非横屏状态
                    return;
                }

                if (curRotation != mRotation) {
                    mRotation = curRotation;
                    EfunLogUtil.logI("orientation", "发生屏幕旋转");
                    EfunLogUtil.logI("orientation", "mRotation: " + mRotation);
                    showFloatingButton();
                    hideFloatingButton();
                }

            }
        });
    }

    /**
     * 设置LayoutParams(全局变量）相关参数
     */
    private WindowManager.LayoutParams getCircleButtonParams(int x, int y) {
        // The window matches the icon square and is anchored top-left, so x and y are pixel
        // offsets of its top-left corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = x;
        params.y = y;
        params.width = logoSize;
        params.height = logoSize;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        //FLAG_NOT_FOCUSABLE  不能获得按键输入交点,同时也不接受按键输入事件,只接受touch事件
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return params;
    }

    /**
     * 弹窗的初始化
     */
    private void popWindowInit(Activity act, int logoSize) {
        //弹窗的初始化
        if (popWindow == null && beans != null)
            popWindow = new FunctionViewGroup(act, beans, area);
        // The menu is built lazily and only once beans is set; with no beans popWindow stays null
        // and nothing happens. createPop runs when the view reports it must be created or created
        // again.
        if (popWindow != null) {
            if (popWindow.isMustCreate() || popWindow.isCreatedAgain()) {
                popWindow.createPop(logoSize, listener, mWindowManager);
            }
        }
    }

    private void popWindowShow(Activity act, int logoSize) {
        //弹窗的初始化
        if (popWindow == null && beans != null)
            popWindow = new FunctionViewGroup(act, beans, area);
        // Same lazy creation as popWindowInit, then reCreatePop applies the current listener
        // before showing, and the popup hide timer starts, which also drops any pending icon hide.
        if (popWindow != null) {
            if (popWindow.isMustCreate() || popWindow.isCreatedAgain()) {
                popWindow.createPop(logoSize, listener, mWindowManager);
            }
            popWindow.reCreatePop(listener);
            popWindow.showPop(mWindowManager);
            sendHidePopupMessage();
        }
    }

    /**
     * 完全移除
     */
    public void windowManagerFinish() {
        // Removes the icon and then the menu window, clears the manager, icon and singleton, and
        // stops video; any exception is swallowed, so a failed removal skips the steps after it.
        // Since instance is cleared, area, scales, beans and listener must be set again on the
        // next instance.
        try {
            if (mWindowManager != null) {
                if (floatingArea != null) {
                    mWindowManager.removeViewImmediate(floatingArea);
                }
                //最好在程序退出(Activity finish)时销毁悬浮窗口的ViewPager
                if (popWindow != null && popWindow.getPw() != null) {
                    popWindow.popDismiss();
                    popWindow.getPw().removeAllViews();
                    mWindowManager.removeViewImmediate(popWindow.getPw());
                }
            }
            mWindowManager = null;
            floatingArea = null;
            instance = null;
            //悬浮图标关闭视频播放
            closeVideo();
        } catch (Exception e) {
        }
    }

    /**
     * 悬浮图标关闭视频播放
     */
    private void closeVideo() {
        // Posts on the default EventBus; whatever subscribes to FloatVideoPlayer.CloseVideoEvent
        // handles it.
        EventBus.getDefault().post(new FloatVideoPlayer.CloseVideoEvent());
    }

    /**
     * 暂停隐藏
     */
    public void windowManagerStop() {
        // The icon is made GONE and dragging disabled rather than removed, so windowManagerRestart
        // can bring back the same window at the same position.
        if (floatingArea != null) {
            floatingArea.setVisibility(View.GONE);
            floatingArea.allowMove(false);
        }
        if (popWindow != null) {
            popWindow.popDismiss();
        }
    }

    /**
     * 重新显示
     */
    public void windowManagerRestart(Context context) {
        // Acts only while the icon exists; it re-enables dragging, restarts the idle hide and
        // refreshes the red dot from the current counts.
        if (floatingArea != null) {
            floatingArea.setVisibility(View.VISIBLE);
            floatingArea.allowMove(true);
            getInstance().sendHideFloatingMessage();
            floatingArea.setRedDotState(checkLogoShouldRedDot());
        }
    }

    /**
     * 获取设备的状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // Reads the platform's status_bar_height dimension; 0 when the resource is not found,
        // which lets the drag clamps reach the top of the screen.
        int statusHeight = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * 隐藏弹窗
     */
    public void hidePopupWindow() {
        // Called by the popup timer; dismissal itself is left to FunctionViewGroup.autoDismiss.
        if (popWindow != null) {
            popWindow.autoDismiss();
        }
    }


    /**
     * 隐藏浮动按钮
     */
    public void hideFloatingButton() {
        // Swaps in the faded drawable at alpha 100 of 255 and moves x so half the icon lies past
        // the docked edge, e.g. a right edge of 2260 with logoSize 108 gives x 2206;
        // moveOutCutoutRect may then shift it off a cutout. mWindowParams must exist, so this
        // needs a prior initFloatingView.
        if (!isFloatingHide) {
            Log.e("TAG", "hideFloatingButton===悬浮按钮隐藏");
            isFloatingHide = true;

            Bitmap src = BitmapFactory.decodeResource(activity.getResources(), hideFloatingIconId);
            BitmapDrawable drawable = new BitmapDrawable(src);
            drawable.setAlpha(100);
            if (floatingArea != null) {
                floatingArea.getFloatingButton().setBackgroundDrawable(drawable);
            }

            // 显示是在屏幕的左右边，将它隐藏
            if (isRight) {
                mWindowParams.x = mVisibleFrame.right - logoSize / 2;
            } else {
                mWindowParams.x = mVisibleFrame.left - logoSize / 2;
            }
            if (mWindowManager != null) {
                if (floatingArea != null) {
                    mWindowManager.updateViewLayout(floatingArea, mWindowParams);
                }
            }
            moveOutCutoutRect();
        }
    }

    /**
     * 显示悬浮按钮
     */
    public void showFloatingButton() {
        // Reverses hideFloatingButton with the full-alpha drawable and an x that keeps the whole
        // icon inside the docked edge, e.g. 2260 - 108 = 2152 on the right.
        if (isFloatingHide) {
            Log.e("TAG", "showFloatingButton===悬浮按钮显示");
            isFloatingHide = false;

            Bitmap src = BitmapFactory.decodeResource(activity.getResources(), floatingIconId);
            BitmapDrawable drawable = new BitmapDrawable(src);
            drawable.setAlpha(255);
            floatingArea.getFloatingButton().setBackgroundDrawable(drawable);

            if (isRight) {
                mWindowParams.x = mVisibleFrame.right - logoSize;
            } else {
                mWindowParams.x = mVisibleFrame.left;
            }
            mWindowManager.updateViewLayout(floatingArea, mWindowParams);
        }
    }

    /**
     * 发送handler消息，经过5秒后就会隐藏菜单
     */
    public void sendHidePopupMessage() {
        // removeCallbacksAndMessages(null) clears every pending message, so scheduling the popup
        // hide cancels a pending icon hide, and sendHideFloatingMessage does the reverse.
        buttonHandler.removeCallbacksAndMessages(null);
        buttonHandler.sendEmptyMessageDelayed(ButtonHandler.HIDE_POPUP_WINDOW, HIDE_TIME);
    }

    /**
     * 发送handler消息，经过5秒后就会隐藏浮动按钮
     */
    public void sendHideFloatingMessage() {
        // The icon is moved clear of a cutout before the timer restarts, so each reschedule also
        // re-checks its position.
        moveOutCutoutRect();
        buttonHandler.removeCallbacksAndMessages(null);
        buttonHandler.sendEmptyMessageDelayed(ButtonHandler.HIDE_FLOATING_BUTTON, HIDE_TIME);
        Log.e("TAG", "发送消息");
    }

    private void cancelFloatingMessage() {
        // Used when a drag starts; both kinds of pending hide are dropped.
        buttonHandler.removeCallbacksAndMessages(null);
        Log.e("TAG", "移除消息");
    }

    /**
     * 向外设置监听
     */
    public void setPopItemClickListener(PopItemClickListener listener) {
        // Can be set before or after initFloatingView, because the click and menu code read the
        // field when they run.
        this.listener = listener;
    }

    /**
     * 设置数据
     */
    public void setFloatItems(ArrayList<FloatItemBean> beans) {
        // Read only when the menu is first built, so a list set after that is not picked up by an
        // existing popWindow.
        this.beans = beans;
    }

    /**
     * 设置地区区分项目
     */
    public void setArea(String area) {
        // Used for the fallback icon names and passed to FunctionViewGroup, so it must be set
        // before initFloatingView.
        this.area = area;
    }

    public void setIconPScale(float iconPScale) {
        // Values outside the open range 0 to 1 are ignored and the previous scale is kept.
        if (iconPScale > 0 && iconPScale < 1) {
            this.iconPScale = iconPScale;
        }
    }

    public void setIconLScale(float iconLScale) {
        // Same range rule as setIconPScale, for landscape.
        if (iconLScale > 0 && iconLScale < 1) {
            this.iconLScale = iconLScale;
        }
    }

    /**
     * 专用于ButtonHandler 避免内存泄漏
     */
    private static class ButtonHandler extends Handler {
        // 隐藏窗口的消息
        private static final int HIDE_POPUP_WINDOW = 1;

        // 隐藏活动球的消息
        private static final int HIDE_FLOATING_BUTTON = 2;

        /**
         * Holds the manager weakly so a queued message does not keep it reachable; if it has been
         * collected, the message is only logged.
         */
        private final WeakReference<FloatingWindowManager> mFloatingWindowManager;

        /**
         * With no Looper argument the Handler binds to the calling thread's Looper, which is the
         * thread that ran initFloatingView.
         */
        public ButtonHandler(FloatingWindowManager manager) {
            mFloatingWindowManager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FloatingWindowManager floatingWindowManager = mFloatingWindowManager.get();
            if (floatingWindowManager != null) {
                // Dispatches on the message code; any other code is ignored.
                if (msg.what == HIDE_POPUP_WINDOW) {
                    floatingWindowManager.hidePopupWindow();
                } else if (msg.what == HIDE_FLOATING_BUTTON) {
                    floatingWindowManager.hideFloatingButton();
                }
            } else {
                Log.e("platform", "manager is null ");
            }
        }
    }

    // 返回红点状态：0 无红点，1 普通红点，2 "4-2" 项也有红点
    private int checkLogoShouldRedDot() {
        // "4-2" is consulted only when "root" is positive, so a "4-2" count alone still yields 0.
        if (PlatformRedDotInfo.getInstance().getValue("root") > 0) {
            if (PlatformRedDotInfo.getInstance().getValue("4-2") > 0) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }
}

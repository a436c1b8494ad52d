/*
 * Builds the circular pop-up menu of the floating button and shows it in its own full-screen
 * window. createPop inflates the menu and adds one item per FloatItemBean, each with a name, a
 * Glide-loaded icon and a badge driven by PlatformRedDotInfo counts. It then adds the container to
 * the WindowManager hidden, and showPop makes it visible with a grow-and-fade-in animation. An
 * item's click handler passes its bean and the container to the PopItemClickListener, clears pw
 * and hides the container after a shrink animation, while a press on the menu background removes
 * the window at once and clears pw. Either path restarts FloatingWindowManager, and isMustCreate
 * and reCreatePop read a null pw as the sign to rebuild.
 */
package epd.floating.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.bean.PlatformRedDotInfo;
import epd.floating.FloatingWindowManager;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.floating.util.AreaUtil;
import epd.floating.util.ResourceUtil;
import epd.sea_v3_sdk.R;
import epd.utils.ui.Screen;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能视图，创建并布局方案悬浮窗视图
 *
 */

public class FunctionViewGroup {

    /**
     * Root container of the menu window; it is set to null after an item click or a background
     * press, which marks the menu for rebuilding.
     */
    ViewGroup pw;
    CircleLayoutMenu menuView;
    private ArrayList<FloatItemBean> beans;
    /**
     * Kept from addWidgetToWindow so showPop can reapply the same parameters; null until createPop
     * runs.
     */
    private WindowManager.LayoutParams mWindowParams;
    private String area;
    private Activity mActivity;
    /**
     * Inflated menu layout placed inside pw; its touch listener handles presses that reach it.
     */
    View parentView;
    public FunctionViewGroup(Activity mActivity,ArrayList<FloatItemBean> list,String area){
        this.mActivity = mActivity;
        this.beans = list;
        this.area = area;
    }

    /**
     * True before the first build and after either dismissal path nulls pw, for example after a
     * background press.
     */
    public boolean isMustCreate(){
        if(pw == null || menuView == null)
            return true;
        return false;
    }

    public boolean isCreatedAgain() {
        return false;
    }

    public ViewGroup getPw() {
        return pw;
    }

    public void setPw(ViewGroup pw) {
        this.pw = pw;
    }

    /**
     * 控件实例化 创建弹出窗口,装载控件
     */
    public void createPop(int size,final PopItemClickListener listener,WindowManager wm) {
        // Builds the menu and then attaches it to the window hidden; showPop must come after this.
        initWidget(listener);
        addWidgetToWindow(wm);
    }
    /**
     * 控件实例化
     */
    private void initWidget(final PopItemClickListener listener) {
        pw = new FrameLayout(mActivity);
        parentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_popdialog"), null);
        menuView = parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity,"id", "circleLayout"));
        int size = beans.size();
        menuView.setmFromDegrees(-90);
        // The range stops one item's share short of a full turn: with 4 items it runs from -90 to
        // 180, leaving 90 degrees between the last and the first. An empty list gives 360f/0 =
        // Infinity rather than an exception, and the loop then adds nothing.
        menuView.setmToDegrees(270f - 360f/size);
        for (int i = 0; i < size; i++) {
            final LinearLayout itemView = (LinearLayout) LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_item"), menuView, false);
            ImageView iconIv = itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_icon"));
            TextView nameTv = itemView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "tv_floating_name"));
            // The icon URL is two area-specific string resources followed by a fixed path ending
            // in an efun or qfun folder chosen by area; for example, area "en" with type "cs" ends
            // in .../v3/efun/cs.png. A type missing from the switch leaves the URL ending at the
            // folder.
            String url = ResourceUtil.findStringByPrefix(mActivity,area,"epd_url_icon") + ResourceUtil.findStringByPrefix(mActivity,area,"epd_icon_root") + File.separator + "platformButtonIcon" + File.separator + "android" + File.separator + "v3" +File.separator + getEfunOrQfun() + File.separator;
            switch (beans.get(i).getItemType()) {
                case "cs":
                    url += "cs.png";
                    break;
                case "platformStore":
                    url += "platformStore.png";
                    break;
                case "person":
                    url += "person.png";
                    break;
                case "community":
                    url += "community.png";
                    break;
                case "fhide":
                    url += "fhide.png";
                    break;
                case "video":
                    url += "video.png";
                    break;
            }
            // Sets this item's badge from the shared red-dot counts before the item is added.
            needToShowRedDot(beans.get(i).getItemType(),itemView);
            Log.d("platform","按钮icon url = "+url);
            // The default icon shows while the remote image loads.
            Glide.with(mActivity).load(url)
                    .placeholder(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_floating_icon_default"))
                    .into(iconIv);
            nameTv.setText(beans.get(i).getItemName());
            // Final copy of the index, so each click handler picks the bean of its own item.
            final int idx = i;
            /*** 每一个子菜单设置点击事件*/
            menuView.addItem(itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives pw before it is cleared below.
                    listener.itemClicked(beans.get(idx),pw);
                    // Must run while pw still holds the container, because dismissScaleAnimation
                    // captures pw when it is built and hides that container when the animation
                    // ends.
                    menuView.setAnimation(dismissScaleAnimation());
                    // Clearing pw makes isMustCreate true and isShowPop false, so the next opening
                    // builds a fresh menu.
                    pw = null;
                }
            });
        }

        pw.setBackgroundDrawable(null);
        pw.addView(parentView);
        parentView.setVisibility(View.VISIBLE);
        parentView.setClickable(true);
        parentView.setDuplicateParentStateEnabled(true);
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any press that reaches the menu layout itself closes the menu: the container is
                // removed from the window at once and dropped, so it must be built and added again
                // next time.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    pw.setVisibility(View.GONE);
                    Log.i("platform", "removeViewImmediate platform");
                    mActivity.getWindowManager().removeViewImmediate(pw);
                    pw = null;
                    FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                }
                // Consumes every event here, including those that do not close the menu.
                return true;
            }
        });
    }

    /**
     * Rebuilds the menu contents from the current beans and badge counts inside the existing
     * container, which stays attached to its window; when pw is null it only builds a new
     * container and does not add it to any window.
     */
    public void reCreatePop(final PopItemClickListener listener) {
        if (pw != null) {
            // Drops the old menu layout without requesting a layout pass; the addView below
            // requests one.
            pw.removeAllViewsInLayout();
            parentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_popdialog"), null);
            menuView = parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity,"id", "circleLayout"));
            menuView.setmFromDegrees(-90);
            // Same angle span as in initWidget, recomputed for the current bean count.
            menuView.setmToDegrees(270f - 360f/beans.size());
            int size = beans.size();
            for (int i = 0; i < size; i++) {
                final LinearLayout itemView = (LinearLayout) LayoutInflater.from(mActivity).inflate((EfunResourceUtil.findLayoutIdByName(mActivity, "epd_floating_item")), menuView, false);
                ImageView iconIv = itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_floating_icon"));
                TextView nameTv = itemView.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_floating_name"));
                String url = ResourceUtil.findStringByPrefix(mActivity,area,"epd_url_icon") + ResourceUtil.findStringByPrefix(mActivity,area, "epd_icon_root") + File.separator + "platformButtonIcon" + File.separator + "android" + File.separator + "v3" + File.separator + getEfunOrQfun() + File.separator;
                switch (beans.get(i).getItemType()) {
                    case "cs":
                        url += "cs.png";
                        break;
                    case "platformStore":
                        url += "platformStore.png";
                        break;
                    case "person":
                        url += "person.png";
                        break;
                    case "community":
                        url += "community.png";
                        break;
                    case "fhide":
                        url += "fhide.png";
                        break;
                    case "video":
                        url += "video.png";
                        break;
                }
                needToShowRedDot(beans.get(i).getItemType(),itemView);
                Log.d("platform","按钮icon url = "+url);
                Glide.with(mActivity).load(url)
                        .placeholder(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_floating_icon_default"))
                        .into(iconIv);
                nameTv.setText(beans.get(i).getItemName());
                final int idx = i;
                menuView.addItem(itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.itemClicked(beans.get(idx),pw);
                        menuView.setAnimation(dismissScaleAnimation());
                        pw = null;
                    }
                });
            }
            pw.setBackgroundDrawable(null);
            pw.addView(parentView);
            parentView.setVisibility(View.VISIBLE);
            parentView.setClickable(true);
            parentView.setDuplicateParentStateEnabled(true);
            parentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Log.i("platform ", "FunctionViewGroup onTouch ");
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.i("platform", "removeViewImmediate platform");
                        pw.setVisibility(View.GONE);
                        mActivity.getWindowManager().removeViewImmediate(pw);
                        pw = null;
                        FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                    }
                    return true;
                }
            });
        } else {
            initWidget(listener);
        }
    }

    /**
     * 添加视图至窗口
     */
    private void addWidgetToWindow(WindowManager wm) {
        // Full-screen and RGBA_8888, so transparent areas show what lies beneath, centred and laid
        // out in screen coordinates; no type is set, so the default application window type
        // applies.
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.format =  PixelFormat.RGBA_8888;
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        wm.addView(pw, mWindowParams);
        // Added hidden, so showPop only has to make it visible and animate it.
        pw.setVisibility(View.GONE);
    }

    /**
     * Requires createPop first, since pw, menuView and mWindowParams are all set there.
     */
    public void showPop(WindowManager wm){
        pw.setVisibility(View.VISIBLE);
        menuView.setAnimation(createScaleAnimation());
        wm.updateViewLayout(pw,mWindowParams);
    }

    /**
     * Hides the container without restarting the floating window manager and without clearing pw,
     * so showPop can open it again.
     */
    public void popDismiss() {
        if (pw != null) {
            pw.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on a visible menu; it hides the menu and restarts the floating window manager but
     * keeps pw attached and non-null.
     */
    public void autoDismiss() {
        if(pw != null && pw.getVisibility() == View.VISIBLE) {
            pw.setVisibility(View.GONE);
            FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
        }
    }

    /**
     * Requires pw to be non-null.
     */
    public boolean isDismiss(){
        return pw.getVisibility() == View.GONE;
    }

    public boolean isShowPop(){
         return pw!=null && pw.getVisibility()==View.VISIBLE;
    }


    /**
     * 创建放大动画
     */
    private Animation createScaleAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Grows both axes from 0 to 1 about the menu's centre, at 0.5 of its own size on each
        // axis.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f,1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(animation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        animationSet.addAnimation(alphaAnimation);
        //动画的执行时间
        animationSet.setDuration(200);
        //动画播放快慢
        animationSet.setInterpolator(new DecelerateInterpolator());
        // The menu returns to its plain state after the animation, and the end callback below
        // removes the animation from it.
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animationSet;
    }

    /**
     * 创建缩小动画
     */
    private Animation dismissScaleAnimation() {
        // The reverse of createScaleAnimation. When it ends, the menu it was made for is hidden
        // (pw is already cleared by then) and the floating window manager is restarted.
        final ViewGroup dismissedPw = pw;
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
                0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(animation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(alphaAnimation);
        //动画的执行时间
        animationSet.setDuration(200);
        //动画播放快慢
        animationSet.setInterpolator(new DecelerateInterpolator());
        //控件播放完后不保留结束状态
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Uses the captured dismissedPw because pw is already null by the time the
                // animation ends; the container is hidden but stays added to the window.
                dismissedPw.setVisibility(View.GONE);
                FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                menuView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animationSet;
    }

    private String getEfunOrQfun() {
        // Picks the icon folder by area; a null area throws from the switch in AreaUtil.
        return AreaUtil.isEfunPlatForm(area) ? "efun" : "qfun";
    }

    /**
     * Maps the item type to a red-dot key in two steps; "fhide" and any unknown type give an empty
     * key, so their badge is left as the layout made it.
     */
    private void needToShowRedDot(String itemType, View view) {
        int type = -1;
        String key = "";
        switch (itemType) {
            case "cs":
                type = 0;
                break;
            case "platformStore":
                type = 1;
                break;
            case "person":
                type = 2;
                break;
            case "community":
                type = 3;
                break;
            case "video":
                type = 4;
                break;
        }
        switch (type) {
            case 0:
                key = "3";
                break;
            case 1:
                key = "__kRechargeIdStr_";
                break;
            case 2:
                key = "1";
                break;
            case 3:
                key = "2";
                break;
            case 4:
                key = "4";
                break;
        }
        if (!TextUtils.isEmpty(key)) {
            ImageView redDot = view.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot"));
            // The video item checks two counts in order: a positive "4-2" count shows the 31 by 13
            // dp animated live badge, otherwise a positive "4" count shows the 10 dp dot,
            // otherwise the badge is hidden.
            if ("4".equals(key)) {
                ViewGroup.LayoutParams liveParams = redDot.getLayoutParams();
                if (PlatformRedDotInfo.getInstance().getValue("4-2") > 0) {
                    liveParams.height = Screen.dip2px(mActivity, 13f);
                    liveParams.width = Screen.dp2px(mActivity, 31f);
                    redDot.setLayoutParams(liveParams);
                    redDot.setBackgroundResource(R.drawable.epd_video_badge_live);
                    redDot.setVisibility(View.VISIBLE);
                    Animation livePointAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.live_badge_zoom);
                    redDot.startAnimation(livePointAnimation);
                } else if (PlatformRedDotInfo.getInstance().getValue("4") > 0) {
                    liveParams.height = Screen.dip2px(mActivity, 10f);
                    liveParams.width = Screen.dp2px(mActivity, 10f);
                    redDot.setLayoutParams(liveParams);
                    redDot.setBackgroundResource(R.drawable.epd_red_dot);
                    redDot.setVisibility(View.VISIBLE);
                    redDot.clearAnimation();
                } else {
                    redDot.setVisibility(View.GONE);
                    redDot.clearAnimation();
                }
            } else {
                // Other items only toggle visibility, keeping the badge's layout size and image.
                if (PlatformRedDotInfo.getInstance().getValue(key) > 0) {
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.GONE);
                }
            }
        }

    }
}

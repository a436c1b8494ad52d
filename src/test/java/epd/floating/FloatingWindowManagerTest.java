/*
 * Sets up FloatingWindowManager directly with three float items, area "en" and red dot data, then
 * checks the floating button. The tests cover its icon, half-hiding after idle time, the menu's
 * items and red dots, the click callback, and snapping to the nearer edge after a drag. Windows
 * are found through Robolectric's WindowManager shadow, and time moves on by idling the main
 * looper.
 */
package epd.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;

import epd.config.bean.PlatformRedDotInfo;
import epd.config.bean.RedDotBean;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.floating.listener.ViewMoveListener;
import epd.floating.view.CircleLayoutMenu;
import epd.floating.view.FloatingArea;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The floating button as PlatformManager sets it up: icon, half-hide, menu, item click, snap.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowManagerTest {

    private Activity activity;
    /**
     * Holds each item handed to the click listener, in click order.
     */
    private final List<FloatItemBean> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // cs has unread messages, the store none
        PlatformRedDotInfo.getInstance().init(new Gson().fromJson("{\"code\":\"e1000\",\"data\":{\"root\":1,\"3\":2}}", RedDotBean.class));
        ArrayList<FloatItemBean> beans = new ArrayList<>();
        beans.add(item("cs", "Service"));
        beans.add(item("platformStore", "Store"));
        beans.add(item("fhide", "Hide"));
        FloatingWindowManager wm = FloatingWindowManager.getInstance();
        // Items and area are set before initFloatingView; the menu later shows these three in this
        // order.
        wm.setFloatItems(beans);
        wm.setArea("en");
        // The button starts at x 0, y 400; the drag test expects y 200 after moving up by 200.
        wm.initFloatingView(activity, 0, 400, new PopItemClickListener() {
            @Override
            public void itemClicked(FloatItemBean floatItemBean, View layout) {
                clicked.add(floatItemBean);
            }
        });
    }

    @After
    public void tearDown() {
        // Removes the floating windows and clears the red dot singleton so the next setUp builds
        // everything again.
        FloatingWindowManager.getInstance().windowManagerFinish();
        PlatformRedDotInfo.getInstance().clearData();
    }

    private static FloatItemBean item(String type, String name) {
        FloatItemBean bean = new FloatItemBean();
        bean.setItemType(type);
        bean.setItemName(name);
        return bean;
    }

    /** The window root that holds the view with that id. */
    private View window(String idName) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View v : windows.getViews()) {
            if (v.findViewById(id(idName)) != null) {
                return v;
            }
        }
        return null;
    }

    private FloatingArea floatingArea() {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View v : windows.getViews()) {
            if (v instanceof FloatingArea) {
                return (FloatingArea) v;
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams params(View v) {
        return (WindowManager.LayoutParams) v.getLayoutParams();
    }

    private static int centre(FloatingArea area) {
        // Reads the middle pixel of the button's background bitmap; the cast expects a
        // BitmapDrawable.
        Bitmap icon = ((BitmapDrawable) area.getFloatingButton().getBackground()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    private void idle(int seconds) {
        // Runs main-looper tasks due within the given seconds and moves the clock on, so the timed
        // hide and animations fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void iconHalfHidesThenOpensMenu() {
        FloatingArea area = floatingArea();
        assertNotNull(area);
        int size = params(area).width;
        assertEquals(0, params(area).x);
        // the area "en" icon pair: efun_floating_logo_icon, blue, then its grey _hide form
        assertEquals(0xff1e88e5, centre(area));
        // root > 0: the icon carries a red dot
        assertEquals(View.VISIBLE, area.getRedDot().getVisibility());

        // 5 s idle: half off the left edge, faded
        idle(5);
        // After 5 idle seconds x is -size/2; for a width of 100 that is -50, half off the left
        // edge. The background alpha is 100 out of 255.
        assertEquals(-size / 2, params(area).x);
        assertEquals(0xff90a4ae, centre(area));
        assertEquals(100, area.getFloatingButton().getBackground().getAlpha());

        // Clicking pulls the button back to x 0 and hides it while the menu window shows.
        area.performClick();
        assertEquals(0, params(area).x);
        assertEquals(View.GONE, area.getVisibility());
        CircleLayoutMenu menu = window("circleLayout").findViewById(id("circleLayout"));
        assertEquals(3, menu.getChildCount());
        String[] names = {"Service", "Store", "Hide"};
        // Only cs gets a dot, because its key "3" holds 2; store and hide have no values.
        int[] dots = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 3; i++) {
            View item = menu.getChildAt(i);
            assertEquals(names[i], ((TextView) item.findViewById(id("tv_floating_name"))).getText().toString());
            assertEquals(dots[i], item.findViewById(id("iv_floating_red_dot")).getVisibility());
        }
        // the red dot sits at the icon's top-right
        shadowOf(Looper.getMainLooper()).idle();
        View icon = menu.getChildAt(0).findViewById(id("iv_floating_icon"));
        View dot = menu.getChildAt(0).findViewById(id("iv_floating_red_dot"));
        // The dot's right edge lines up with the icon's right edge, and their tops match.
        assertEquals(icon.getRight() - dot.getWidth(), dot.getLeft());
        assertEquals(icon.getTop(), dot.getTop());

        menu.getChildAt(1).performClick();
        assertEquals(1, clicked.size());
        assertEquals("platformStore", clicked.get(0).getItemType());
        // the menu shrinks away, then the icon is back
        idle(1);
        assertEquals(View.GONE, window("circleLayout").getVisibility());
        assertEquals(View.VISIBLE, area.getVisibility());
    }

    @Test
    public void dragEndSnapsToNearerEdge() throws Exception {
        FloatingArea area = floatingArea();
        int size = params(area).width;
        Rect frame = new Rect();
        // The visible display frame gives the left and right edges that the snap positions are
        // checked against.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Robolectric keeps every window at 0,0 on screen, so the release is told to the
        // listener with the place the drag moved the window to, as FloatingArea does on a device.
        ViewMoveListener listener = moveListener(area);
        drag(area, frame.width() * 3 / 4, -200);
        // The drag moves x by exactly dx, and y goes from 400 to 200.
        assertEquals(frame.width() * 3 / 4, params(area).x);
        listener.end(area, params(area).x, params(area).y);
        // Released past the middle, the button snaps flush to the right edge at frame.right -
        // size; y keeps 200.
        assertEquals(frame.right - size, params(area).x);
        assertEquals(200, params(area).y);
        // the timer now tucks it into the right edge
        idle(5);
        assertEquals(frame.right - size / 2, params(area).x);

        // Moving left by half the frame width from the tucked position, then releasing, snaps the
        // button to frame.left.
        drag(area, -frame.width() / 2, 0);
        listener.end(area, params(area).x, params(area).y);
        assertEquals(frame.left, params(area).x);
    }

    private static ViewMoveListener moveListener(FloatingArea area) throws Exception {
        // Reads the private listener by reflection; renaming the field breaks this lookup.
        Field field = FloatingArea.class.getDeclaredField("listener");
        field.setAccessible(true);
        return (ViewMoveListener) field.get(area);
    }

    /** Press, then two moves (FloatingArea skips every first one). */
    private static void drag(View v, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // Coordinates are relative to the view; both moves carry the same target point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
    }

    private int id(String name) {
        // Resolves a view id by name; returns 0 when no id has that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}

/*
 * Drives PlatformManager through startPlatform, openCsFunction, openVideoFunction, pauseAndStop,
 * resume and destory while StubServer answers and logs every request. The tests check the order of
 * requests, the floating button and its menu windows, the module addresses, the red dot values and
 * the online-time statistics. Requests are answered asynchronously, so helpers poll the request
 * log and idle the main looper until a condition holds. Each test ends with destory, which tears
 * down the button, the address map and the red dots, and the server stops once after the class.
 */
package epd.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnora.core.res.EfunResConfiguration;

import epd.config.PlatformContext;
import epd.config.bean.PlatformRedDotInfo;
import epd.floating.FloatingWindowManager;
import epd.floating.view.FloatingArea;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.server.StubServer;

/**
 * PlatformManager.startPlatform against the stub platform server, as EfunSDK.efunShowPlatform calls it.
 */
@RunWith(RobolectricTestRunner.class)
// instrumented, so that System.currentTimeMillis in the online-time statistics follows the test clock
@Config(instrumentedPackages = "epd.utils")
public class PlatformManagerTest {

    /**
     * A singleton, so every test drives the same instance and relies on tearDown to undo the
     * previous test's session.
     */
    private final PlatformManager manager = PlatformManager.getInstance();
    private StubServer server;
    private Activity act;

    @Before
    public void setUp() {
        // Its requests list holds each request's path and query in arrival order; tests slice it
        // from the size taken before an action.
        server = StubServer.start();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Removes the floating window and clears the address map and red dot values, as the first
        // test asserts.
        manager.destory(act);
    }

    // another sandbox's copy of the server may need the port next
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Only uid and area vary between calls, so two calls with the same uid and area give equal
     * maps, which a running or paused session treats as a resume.
     */
    private static HashMap<String, Object> params(String uid, String area) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(PlatformContext.KEY_UID, uid);
        map.put(PlatformContext.KEY_SERVER_CODE, "s1");
        map.put(PlatformContext.KEY_ROLE_ID, "r1");
        map.put(PlatformContext.KEY_ROLE_NAME, "Hero");
        map.put(PlatformContext.KEY_ROLE_LEVEL, "60");
        map.put(PlatformContext.KEY_REMARK, "1");
        map.put(PlatformContext.KEY_AREA, area);
        map.put(PlatformContext.KEY_GAME_CODE, "hdqy");
        map.put(PlatformContext.KEY_LANGUAGE, "en_US");
        return map;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 10-second deadline in nanoseconds; each round sleeps 20 ms for background requests,
        // then idles the main looper so the callbacks they posted run before the next check.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the platform and waits for the floating button; the requests it made, less events. */
    private List<String> start(String uid) throws InterruptedException {
        // The log size before the call marks where this start's requests begin.
        int before = server.requests.size();
        manager.startPlatform(act, params(uid, "en"));
        // Returns only after the start has got as far as creating the floating button.
        waitFor(() -> FloatingWindowManager.getInstance().isInitialized());
        List<String> made = new ArrayList<>();
        for (String r : server.requests.subList(before, server.requests.size())) {
            // Event reports are left out so the list holds only the start chain's requests.
            if (!r.startsWith("/platform/event")) {
                made.add(r);
            }
        }
        return made;
    }

    private static String path(String request) {
        // Every request passed must contain '?': indexOf returns -1 otherwise and substring
        // throws.
        return request.substring(0, request.indexOf('?'));
    }

    private FloatingArea floatingArea() {
        // Window roots added through the activity's WindowManager are read from the Robolectric
        // shadow; the result is null when no floating button has been added.
        ShadowWindowManagerImpl windows = Shadow.extract(act.getWindowManager());
        for (View v : windows.getViews()) {
            if (v instanceof FloatingArea) {
                return (FloatingArea) v;
            }
        }
        return null;
    }

    /** Opens the floating menu. */
    private ViewGroup openMenu() {
        floatingArea().performClick();
        // The menu id is resolved by name. The menu is taken from the visible window root that
        // holds it, since the click shows that window.
        int id = act.getResources().getIdentifier("circleLayout", "id", act.getPackageName());
        ShadowWindowManagerImpl windows = Shadow.extract(act.getWindowManager());
        for (View v : windows.getViews()) {
            View menu = v.findViewById(id);
            if (menu != null && v.getVisibility() == View.VISIBLE) {
                return (ViewGroup) menu;
            }
        }
        // Reached when the click brought up no visible menu.
        throw new AssertionError("no menu");
    }

    /** Opens the floating menu and taps its item at index i. */
    private void tapMenuItem(int i) {
        ViewGroup menu = openMenu();
        menu.getChildAt(i).performClick();
        // Robolectric would run the closing animation of the removed menu; a device draws it no more
        menu.clearAnimation();
    }

    @Test
    public void startChainShowsButtonAndSameParamsOnlyResume() throws Exception {
        List<String> made = start("u1");
        String[] chain = {"/cdn/platform", "/platform/member", "/platform/float/switch", "/platform/config", "/platform/redDot"};
        // The size check fails on any request beyond the five expected, and the loop checks their
        // order.
        assertEquals(chain.length, made.size());
        for (int i = 0; i < chain.length; i++) {
            assertEquals(chain[i], path(made.get(i)));
        }
        // first session: the online string names the user as the previous one too
        assertTrue(made.get(1), made.get(1).contains("online=u1_0_0-u1"));
        // The red dot request names the modules whose unread counts are wanted.
        assertTrue(made.get(4), made.get(4).contains("modules=cs,store,video"));
        // Config gives six float items; index 5 is the hide item used later.
        assertEquals(6, PlatformContext.getInstance().getFloatItemInfos().size());
        // The store address is the server's page address plus uid, gameCode, serverCode, roleId
        // and language from the parameters, in that order.
        assertEquals("http://127.0.0.1:18090/platform/page/store?uid=u1&gameCode=hdqy&serverCode=s1&roleId=r1&language=en_US",
                PlatformContext.getInstance().getPlatUrlMaps().get("store"));
        assertEquals(2, PlatformRedDotInfo.getInstance().getValue("3"));

        // Pausing hides the floating area without tearing it down.
        manager.pauseAndStop(act);
        assertEquals(View.GONE, floatingArea().getVisibility());
        int before = server.requests.size();
        // Same uid and area as the paused session: after 300 ms no request has been logged, and
        // the hidden button shows again.
        manager.startPlatform(act, params("u1", "en"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.requests.size());
        assertEquals(View.VISIBLE, floatingArea().getVisibility());

        // Tearing down clears initialization, the address map and red dot values, which is why a
        // later start needs the whole chain again.
        manager.destory(act);
        assertFalse(FloatingWindowManager.getInstance().isInitialized());
        assertTrue(PlatformContext.getInstance().getPlatUrlMaps().isEmpty());
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("3"));
    }

    @Test
    public void configThatCannotBeReadShowsNoButton() throws Exception {
        // the server answers its menu switches as "" instead of a list
        JsonObject platform = server.data.getAsJsonObject("platform");
        JsonElement menuSwitch = platform.get("menuSwitch");
        // The original element is held so the finally block can restore it even when an assertion
        // fails.
        platform.addProperty("menuSwitch", "");
        try {
            int before = server.requests.size();
            manager.startPlatform(act, params("u8", "en"));
            // Waits until the config request has gone out, then gives its answer 300 ms to be
            // handled; the button must still not exist.
            waitFor(() -> server.requests.subList(before, server.requests.size()).stream().anyMatch(r -> r.startsWith("/platform/config")));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(FloatingWindowManager.getInstance().isInitialized());
        } finally {
            platform.add("menuSwitch", menuSwitch);
        }
    }

    @Test
    public void rejectedParamsDoNothing() throws Exception {
        int before = server.requests.size();
        HashMap<String, Object> noUid = params("u1", "en");
        noUid.remove(PlatformContext.KEY_UID);
        // A missing uid, area "xx" and an empty uid are each refused before any request; the sleep
        // leaves time for a request that must not come.
        manager.startPlatform(act, noUid);
        // an area without platform settings
        manager.startPlatform(act, params("u1", "xx"));
        manager.startPlatform(act, params("", "en"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.requests.size());
        assertFalse(FloatingWindowManager.getInstance().isInitialized());
    }

    @Test
    public void menuItemsClearTheirRedDots() throws Exception {
        start("u2");
        PlatformRedDotInfo dots = PlatformRedDotInfo.getInstance();
        // Values come from the red dot answer; a key the answer lacks reads 0.
        assertEquals(1, dots.getValue("root"));
        assertEquals(0, dots.getValue("no-such-module"));

        // Item 0 opens the cs module: key "3" drops to 0, and an activity starts with Module_CS in
        // its bundle.
        tapMenuItem(0);
        assertEquals(0, dots.getValue("3"));
        Intent cs = shadowOf(act).getNextStartedActivity();
        assertEquals("Module_CS", cs.getBundleExtra("Intent_Bundle_Data").getString("Intent_Module"));

        int before = server.requests.size();
        // Item 1, the store, clears its key locally and reports the dismissal with module=store
        // and num=1; that request arrives asynchronously, hence waitFor.
        tapMenuItem(1);
        assertEquals(0, dots.getValue("__kRechargeIdStr_"));
        waitFor(() -> server.requests.subList(before, server.requests.size()).stream()
                .anyMatch(r -> r.startsWith("/platform/redDot/dismiss") && r.contains("module=store") && r.contains("num=1")));
        // community and the live video are still unread
        assertEquals(1, dots.getValue("root"));
        // root only reaches 0 once "2" and "4-2" are updated too; resume then hides the button's
        // red dot.
        dots.updateValue("2");
        dots.updateValue("4-2");
        assertEquals(0, dots.getValue("root"));
        manager.resume(act);
        assertEquals(View.GONE, floatingArea().getRedDot().getVisibility());
    }

    @Test
    public void fhideAsksInTheSdkLanguageThenRestoresOrHides() throws Exception {
        // Set before start so the confirmation dialog uses zh_TW text.
        EfunResConfiguration.setSDKLanguage(act, "zh_TW");
        start("u6");
        // Index 5 is the hide item; tapping it asks for confirmation in a dialog.
        tapMenuItem(5);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確定隱藏懸浮按鈕嗎？", shadowOf(ask).getMessage().toString());
        // The negative button keeps the button visible; in the second round the positive button
        // hides it and starts no activity.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, floatingArea().getVisibility());

        tapMenuItem(5);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, floatingArea().getVisibility());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void onlineTimeOfLastSessionGoesWithNextMember() throws Exception {
        start("u3");
        // Worked sum: 10 minutes before the pause plus 5 after resume give 15; the 30 paused
        // minutes and the 20 after destory are not counted.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        manager.pauseAndStop(act);
        // paused time is not counted
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        manager.resume(act);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        manager.destory(act);
        // nothing counts after the session ended
        manager.resume(act);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        manager.pauseAndStop(act);
        manager.resume(act);

        List<String> made = start("u4");
        // u3's 15 minutes are only reported with the member request of the next session, for u4.
        assertTrue(made.get(1), made.get(1).contains("online=u3_15_0-u4"));
    }

    @Test
    public void openCsFunctionOpensPageThenStartRunsWholeChain() throws Exception {
        int before = server.requests.size();
        // Runs only the CDN, member and config requests, then opens the cs page without creating
        // the floating button.
        manager.openCsFunction(act, params("u5", "en"));
        // peek leaves the intent queued so getNextStartedActivity can take it next.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent cs = shadowOf(act).getNextStartedActivity();
        assertEquals("Module_CS", cs.getBundleExtra("Intent_Bundle_Data").getString("Intent_Module"));
        List<String> made = new ArrayList<>();
        for (String r : server.requests.subList(before, server.requests.size())) {
            made.add(path(r));
        }
        assertEquals(java.util.Arrays.asList("/cdn/platform", "/platform/member", "/platform/config"), made);
        assertFalse(FloatingWindowManager.getInstance().isInitialized());

        // the same parameters after a module was opened: the whole chain, up to the button
        made = start("u5");
        // No button was shown, so the same parameters do not count as a resume and the chain
        // reaches float/switch.
        assertTrue(made.toString(), made.stream().anyMatch(r -> r.startsWith("/platform/float/switch")));
    }

    @Test
    public void modulesOpenedAfterRoleEnterCarryTheRoleGiven() throws Exception {
        start("u7");
        HashMap<String, Object> other = params("u7", "en");
        other.put(PlatformContext.KEY_SERVER_CODE, "s2");
        // The new server code s2 goes into the cs address while roleId is still r1 from the start.
        manager.openCsFunction(act, other);
        // getNextStartedActivity takes the intent off the queue, so the next wait needs a fresh
        // activity start.
        waitFor(() -> shadowOf(act).getNextStartedActivity() != null);
        Map<String, String> urls = PlatformContext.getInstance().getPlatUrlMaps();
        assertTrue(urls.get("cs"), urls.get("cs").contains("uid=u7&gameCode=hdqy&serverCode=s2&roleId=r1"));

        other.put(PlatformContext.KEY_ROLE_ID, "r2");
        // Role r2 goes into the video address, and the cs address is rebuilt with it too.
        manager.openVideoFunction(act, other);
        waitFor(() -> shadowOf(act).getNextStartedActivity() != null);
        assertTrue(urls.get("video"), urls.get("video").contains("uid=u7&gameCode=hdqy&serverCode=s2&roleId=r2"));
        // the menu's Service item opens the cs address, which keeps them too
        assertTrue(urls.get("cs"), urls.get("cs").contains("serverCode=s2&roleId=r2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuShowsTheIconsThePlatformServerGives() throws Exception {
        start("u8");
        ViewGroup menu = openMenu();
        int iconId = act.getResources().getIdentifier("iv_floating_icon", "id", act.getPackageName());
        // Each menu item is checked in turn; every one must load its icon from the server.
        for (int i = 0; i < menu.getChildCount(); i++) {
            ImageView icon = menu.getChildAt(i).findViewById(iconId);
            // the placeholder (green) until the server's icon (orange) has loaded
            waitFor(() -> centre(icon) == 0xfffb8c00);
            // the first draw starts the cross-fade; drawn again once the clock has run past it, the icon fills its box
            Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
            icon.draw(new Canvas(drawn));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            icon.draw(new Canvas(drawn));
            int w = drawn.getWidth(), h = drawn.getHeight();
            // Pixels a quarter and three quarters of the way across show that the icon fills the
            // whole view, not just its centre.
            assertEquals(0xfffb8c00, drawn.getPixel(w / 4, h / 4));
            assertEquals(0xfffb8c00, drawn.getPixel(3 * w / 4, 3 * h / 4));
        }
        // The cs icon must have been fetched from the server's icon path.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/platform/icon/") && r.endsWith("/cs.png")));
    }

    private static int centre(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            // Glide's cross-fade from the placeholder, ending on its last layer
            shown = ((TransitionDrawable) shown).getDrawable(1);
        } else if (shown == null) {
            // Returns 0 for no drawable; that never equals the awaited colour, so waitFor keeps
            // polling.
            return 0;
        }
        // Draws the drawable into a 44 by 44 bitmap and reads the middle pixel at 22, 22.
        Bitmap bitmap = Bitmap.createBitmap(44, 44, Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, 44, 44);
        shown.draw(new Canvas(bitmap));
        return bitmap.getPixel(22, 22);
    }
}

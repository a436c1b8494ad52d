/*
 * Robolectric tests that drive MainActivity's game-facing methods end to end against one
 * StubServer started for the whole class. Results are read back as log lines and server requests:
 * calls to the game appear under the Unity tag as GameManagerGO.method(args), and unity() strips
 * them down to the arguments. server.requests records each served request, and servedSince looks
 * only past a size mark taken before an action, so earlier requests don't count. Asynchronous work
 * is awaited by waitFor, which idles the main looper between checks and fails after 10 s; tests
 * that change the default Locale get it back after each test.
 */
package com.bf.hdqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.service.login.entity.LoginResultEntity;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import epd.floating.FloatingWindowManager;
import epd.module.FragmentContainerActivity;
import standin.server.StubServer;

/**
 * What the game asks of MainActivity, through the SDK, its pages and the stub servers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Login requests point at the stub server's /taisdk path; the token check under it is read
     * back by the sign-in test.
     */
    private static final String PHP_URL = StubServer.baseUrl() + "/taisdk";
    /**
     * Shared by every test, so its request list keeps growing; checks therefore compare against a
     * mark.
     */
    private static StubServer server;
    /**
     * Captured when the test instance is made, before the test changes the default, and put back
     * by restoreLocale.
     */
    private final Locale locale = Locale.getDefault();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    // another sandbox's copy of the server may need the port next
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void startHostsUnityTellsLanguageAndStartsSdk() {
        MainActivity act = start();
        assertTrue(((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        // Several starts log in one test, so only the last setLanguage call belongs to the latest
        // start.
        assertEquals("en_US", last(unity("setLanguage")));
        // the SDK's start asks the server's login switch, whose order (efun first) replaces the local one
        waitFor("server login order", () -> "efun".equals(EfunLoginUtils.getInstance().getLoginOrderBeans().get(0).getLogintype()));

        // Each pair is a language tag and what the game should be told: a script decides over the
        // region, so zh-Hans-HK gives zh_CN and zh-Hant-CN gives zh_TW; with no script the region
        // decides, SG giving zh_CN and HK giving zh_HK.
        String[][] cases = {{"zh-Hans-HK", "zh_CN"}, {"zh-Hant-CN", "zh_TW"}, {"zh-SG", "zh_CN"}, {"zh-HK", "zh_HK"}};
        for (String[] c : cases) {
            Locale.setDefault(Locale.forLanguageTag(c[0]));
            start();
            // c[0] is the failure message, so a failure names the tag that broke.
            assertEquals(c[0], c[1], last(unity("setLanguage")));
        }
    }

    @Test
    public void loginPageSignsInThenAutoLoginThenChangeAccountShowsPageAgain() {
        MainActivity act = start();
        act.requestLogin(PHP_URL, "en");
        PageContainer page = page(act);
        // back on the page: the page closes, nothing signs in
        int mark = server.requests.size();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertFalse(servedSince(mark, "/sdk/login"));

        act.requestLogin(PHP_URL, "en");
        page = page(act);
        IndexView index = (IndexView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        index.getBtnMacLogin().performClick();
        String answer = waitUnity("onLogin", 1);
        // The device's first sign-in, so the answer ends in event=register; group 1 captures the
        // user id.
        Matcher m = Pattern.compile("userid=(\\d+)&sdksign=\\w+&timestamp=\\d+&expired=\\d+&accessToken=\\w+&event=register").matcher(answer);
        assertTrue(answer, m.matches());
        Matcher token = Pattern.compile("sessionToken=(\\w+)").matcher(lastRequest("/taisdk/verifyToken.php"));
        assertTrue(token.find());
        // The stub server maps each token it issued to a user id, and the id the game got must be
        // the one for the token that was verified.
        assertEquals(server.issued.get(token.group(1)), m.group(1));
        assertTrue(page.isFinishing());
        // Each of these setters must have told the game something at least once during sign-in.
        for (String told : new String[]{"setSdkVersion", "setLoginType", "setDevice", "setOS", "setChannelId", "setAndroidId", "setMac"}) {
            assertFalse(told, unity(told).isEmpty());
        }
        assertEquals("mac", last(unity("setLoginType")));
        // waitLog matches by prefix, so any passBack line starting with 1000 will do.
        waitLog("efun", "passBack: 1000");
        assertEquals("mac", EfunDatabase.getSimpleString(act, "Efun.db", "first_login_type"));

        // a remembered login type signs in at once, with no page
        act.requestLogin(PHP_URL, "en");
        // Null means no activity was started: the saved login type skipped the page.
        assertNull(shadowOf(act).getNextStartedActivity());
        // Count 2 waits for a second onLogin; a returning sign-in ends in event=login, not
        // register.
        assertTrue(waitUnity("onLogin", 2).endsWith("&event=login"));
        // Two sign-ins so far: the page one and this one.
        assertEquals(2, EfunLoginUtils.getInstance().getLoginCount(act));

        act.changeAccount();
        // changeAccount clears the saved login type to empty and opens the login page again, which
        // page() checks by class.
        assertEquals("", EfunResConfiguration.getLoginType(act));
        assertNotNull(page(act));
    }

    @Test
    public void verifyTokenOfATokenNeverIssuedGivesTheGameTheErrorLine() {
        MainActivity act = start();
        // SDKProxy is built directly so verifyToken can be given a token the stub server never
        // issued.
        SDKProxy proxy = new SDKProxy(act);
        proxy.phpUrl = PHP_URL;
        proxy.verifyToken(new LoginResultEntity("1000", "neverissued", "mac"));
        // the first commit tells Unity onLogin with whatever the game server answers
        assertTrue(waitUnity("onLogin", 1).startsWith("error=1002&"));
        waitLog("efun", "passBack: 1001");
    }

    @Test
    public void verifyTokenWithAnEmptyAnswerOrNoServerGivesTheGameAnEmptyLogin() throws Exception {
        MainActivity act = start();
        SDKProxy proxy = new SDKProxy(act);
        // Port 0 lets the system pick a free port; length -1 sends a 200 with no body.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        proxy.phpUrl = "http://127.0.0.1:" + empty.getAddress().getPort();
        proxy.verifyToken(new LoginResultEntity("1000", "t1", "mac"));
        // An empty body reaches the game as an onLogin with empty text.
        assertEquals("", waitUnity("onLogin", 1));
        // nothing listens there now: the request fails
        empty.stop(0);
        proxy.verifyToken(new LoginResultEntity("1000", "t1", "mac"));
        // Count 2: the failed connection also ends in an empty onLogin.
        assertEquals("", waitUnity("onLogin", 2));
    }

    @Test
    public void restartApplicationLogsOutAndRelaunches() {
        MainActivity act = start();
        // A login type is saved first so the test can see restartApplication clear it.
        EfunResConfiguration.setLoginType(act, "mac");
        act.restartApplication();
        assertTrue(act.isFinishing());
        // The kill is polled, as it does not happen inside the call; idle then runs what was
        // posted, including the relaunch.
        waitFor("process killed", () -> ShadowProcess.wasKilled(Process.myPid()));
        idle();
        assertEquals("", EfunResConfiguration.getLoginType(act));
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chargeEndsUnpaid() {
        MainActivity act = start();
        act.charge("order1", "gold_60", 30, "Hero", "s1", 100L, "ext", 1, 3f, 1f);
        // Checked right after the call with no waiting, so the failure line must already be logged
        // when charge returns.
        assertTrue(logs("SDK").contains("charge failure"));
        assertFalse(logs("SDK").contains("charge success"));
    }

    @Test
    public void reportReachesSdkServer() {
        MainActivity act = start();
        int mark = server.requests.size();
        act.report("event", "role_create", "s1", "Server 1", "r9", "Hero", "12");
        waitLog("efun", "trackEvent: 1000");
        // The exact string pins every field; channel=126 is not among report's arguments, so it is
        // added along the way.
        assertTrue(servedSince(mark, "/sdk/trackEvent?{eventKey=role_create, channel=126, roleId=r9, roleName=Hero, roleLevel=12, serverCode=s1, serverName=Server 1}"));
    }

    @Test
    public void bindPhoneAnswersWithServerResult() {
        MainActivity act = start();
        EfunResConfiguration.setLoginType(act, "mac");
        act.requestLogin(PHP_URL, "en");
        // The saved login type signs in without a page, and the user id is read from that answer.
        Matcher m = Pattern.compile("userid=(\\d+)").matcher(waitUnity("onLogin", 1));
        assertTrue(m.find());
        act.bindPhone(Long.parseLong(m.group(1)));
        waitLog("efun", "efunBind: 1000 phone bound");
        // Id 1 was never issued, and the server answers 1002 for an unknown id.
        act.bindPhone(1);
        waitLog("efun", "efunBind: 1002 unknown userId");
    }

    @Test
    public void shareImageAndScreenCaptureSharing() throws Exception {
        MainActivity act = start();
        // Three bytes are no image, so no share reward is sent; a real PNG gives exactly one.
        act.shareImage(new byte[]{1, 2, 3});
        assertTrue(unity("sendShareReward").isEmpty());
        act.shareImage(png());
        assertEquals(1, unity("sendShareReward").size());

        File image = new File(act.getCacheDir(), "capture.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(png());
        }
        // Each sharing target and the toast it shows when the image file exists.
        String[][] cases = {{"facebook", "onShareSuccess"}, {"wechatfriends", "微信好友图片分享成功"},
                {"wechatmoments", "微信朋友圈图片分享成功"}, {"line", "Line图片分享成功"}, {"whatsapp", "whatsapp图片分享成功"}};
        for (String[] c : cases) {
            act.screenCaptureSharing(c[0], image.getPath());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // A missing file gives line's failure toast.
        act.screenCaptureSharing("line", new File(act.getCacheDir(), "none.png").getPath());
        assertEquals("Line图片分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveImageWithPermissionGrantedAndRefused() throws Exception {
        MainActivity act = start();
        // With the permission granted, saving runs without asking; idle lets it finish.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        act.saveImage(png());
        idle();
        // Saved under external storage in the package name's folder, as a .jpg even though PNG
        // bytes went in.
        String[] saved = new File(Environment.getExternalStorageDirectory(), act.getPackageName() + "/AgeOfChaos").list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".jpg"));
        assertEquals("Screenshot saved", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        act.saveImage(png());
        // Refused: saveImage asks for the permission with request code 1, and the test answers the
        // request itself as a refusal.
        assertEquals(1, shadowOf(act).getLastRequestedPermission().requestCode);
        act.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Screenshot save failed", ShadowToast.getTextOfLatestToast());

        // the folder can't be made (a file stands in its place): nothing is saved, nothing said saved
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), act.getPackageName() + "/AgeOfChaos");
        // The saved image is removed so the folder is empty and can be deleted, then a plain file
        // takes its name.
        new File(folder, saved[0]).delete();
        assertTrue(folder.delete() && folder.createNewFile());
        // Counting toasts rather than reading the latest shows that no toast came at all.
        int toasts = ShadowToast.shownToastCount();
        act.saveImage(png());
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void copyTextToClipboard() {
        MainActivity act = start();
        act.CopyTextToClipboard("ABC-123");
        ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC-123", cmb.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void promoPurchasesFindNothing() {
        MainActivity act = start();
        act.checkGooglePromoPurchase("s1", "r9", "Hero", "60");
        // The query finds no promo, so the game is never shown one; consuming then logs that there
        // was nothing, with an empty list.
        assertTrue(logs("SDK").contains("checkPromoResult:query_no_promo"));
        assertTrue(unity("showPromoPurchase").isEmpty());
        act.consumeGooglePromoPurchase("gold_60", "order1", "s1", "r9");
        assertTrue(logs("efun").contains("consumeGooglePromoPurchase: nothing_to_consume []"));
    }

    @Test
    public void lifecycleAndInputReachUnity() {
        // Built with a controller rather than start() so pause, resume, stop and destroy can be
        // driven.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity act = controller.get();
        controller.pause().resume();
        act.onTrimMemory(MainActivity.TRIM_MEMORY_RUNNING_LOW);
        act.onTrimMemory(MainActivity.TRIM_MEMORY_RUNNING_CRITICAL);
        act.onLowMemory();
        act.onConfigurationChanged(new Configuration());
        act.onWindowFocusChanged(true);
        long now = SystemClock.uptimeMillis();
        // A KeyEvent built from a string has key code 0, hence "injectEvent key 0"; KEYCODE_A and
        // KEYCODE_B are 29 and 30.
        assertTrue(act.dispatchKeyEvent(new KeyEvent(now, "x", 0, 0)));
        assertTrue(act.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        act.onKeyDown(KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
        // ACTION_DOWN is 0 and ACTION_MOVE is 2, the numbers in the motion lines.
        assertTrue(act.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(act.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 1, 0)));
        controller.pause().stop().destroy();
        List<String> told = logs("UnityPlayer");
        // Compared from the first resume on, so lines logged before it are skipped; the three
        // memory calls give only two lowMemory lines, so one of them is not passed on.
        assertEquals(told.toString(), List.of("resume", "pause", "resume", "lowMemory", "lowMemory", "configurationChanged",
                "windowFocusChanged true", "injectEvent key 0", "injectEvent key 29", "injectEvent key 30",
                "injectEvent motion 0", "injectEvent motion 2", "pause", "quit"), told.subList(told.indexOf("resume"), told.size()));
    }

    @Test
    public void roleEnterShowsFloatingButtonAndLogoutRoleRemovesIt() {
        // The login type is saved before start so requestLogin signs in without a page.
        EfunResConfiguration.setLoginType(RuntimeEnvironment.getApplication(), "mac");
        MainActivity act = start();
        act.requestLogin(PHP_URL, "en");
        // Keeps only the digits after userid=.
        String userId = waitUnity("onLogin", 1).replaceAll("^userid=(\\d+)&.*", "$1");
        int mark = server.requests.size();
        act.roleEnter("1", "S1", "1001", "Hero", "60");
        waitFor("floating button", () -> FloatingWindowManager.getInstance().isInitialized());
        // Each step must have been requested at least once since the mark; their order is not
        // checked.
        for (String step : new String[]{"/sdk/roleLogin", "/cdn/platform", "/platform/member", "/platform/float/switch",
                "/platform/config", "/platform/redDot"}) {
            assertTrue(step, servedSince(mark, step));
        }
        // The trailing comma stops a longer id that starts with these digits from matching.
        assertTrue(lastRequest("/platform/member").contains("uid=" + userId + ","));
        // from level 53 the promo purchase is checked; the billing stand-in finds none
        assertTrue(logs("Billing").contains("query PRE_REGISTRATION: no purchases"));
        assertTrue(unity("showPromoPurchase").isEmpty());

        act.logoutRole();
        waitFor("role logout", () -> servedSince(mark, "/sdk/roleLogout"));
        // Checked only after the logout request is seen, so the window must be gone by then.
        assertFalse(FloatingWindowManager.getInstance().isInitialized());
    }

    @Test
    public void webCommentFromVersion112AndOpenUrl() {
        MainActivity act = start();
        // Version 111 opens nothing, while 112 opens the comment page for a result.
        act.openWebComment(1, "S1", 1001L, "Hero", 111);
        idle();
        assertNull(shadowOf(act).getNextStartedActivity());

        act.openWebComment(1, "S1", 1001L, "Hero", 112);
        idle();
        // Started for a result, so its close can be answered below with receiveResult.
        ShadowActivity.IntentForResult page = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(FragmentContainerActivity.class.getName(), page.intent.getComponent().getClassName());
        FragmentContainerActivity web = Robolectric.buildActivity(FragmentContainerActivity.class, page.intent).setup().get();
        idle();
        // The page's WebView is found by its resource name js_web.
        String url = shadowOf((WebView) web.findViewById(EfunResourceUtil.findViewIdByName(web, "js_web"))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StubServer.baseUrl() + "/sdk/appComment?") && url.contains("version=112") && url.endsWith("level=10"));
        assertTrue(unity("sendAppCommentReward").isEmpty());
        // the page closes: the game is told to reward the comment
        shadowOf(act).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, unity("sendAppCommentReward").size());

        act.openUrl("http://127.0.0.1:18090/platform/page/community");
        idle();
        // openUrl passes the URL in the Intent_Bundle_Data bundle under the Url key.
        assertEquals("http://127.0.0.1:18090/platform/page/community",
                shadowOf(act).getNextStartedActivityForResult().intent.getBundleExtra("Intent_Bundle_Data").getString("Url"));
    }

    private static MainActivity start() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what creation posted before the test looks.
        idle();
        return act;
    }

    /** The login page that act started, built. */
    private static PageContainer page(MainActivity act) {
        // Takes the next started Intent off Robolectric's queue, so each call sees a newer one.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(PageContainer.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PageContainer.class, intent).setup().get();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 8 by 8 ARGB bitmap compressed to PNG, a small real image for the share and save
        // paths.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 10 ms, idling the main looper each round, and fails the test after 10 s.
     */
    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            SystemClock.sleep(10);
        }
    }

    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    private static void waitLog(String tag, String msg) {
        // Any line under the tag that starts with msg counts.
        waitFor(tag + " log " + msg, () -> logs(tag).stream().anyMatch(m -> m.startsWith(msg)));
    }

    /** What Unity was told by method, in order. */
    private static List<String> unity(String method) {
        List<String> told = new ArrayList<>();
        for (String msg : logs("Unity")) {
            if (msg.startsWith("GameManagerGO." + method + "(")) {
                // "GameManagerGO." is 14 characters, plus the method name and "(" gives
                // method.length() + 15, and the closing ")" is dropped:
                // "GameManagerGO.setLanguage(en_US)" gives "en_US".
                told.add(msg.substring(method.length() + 15, msg.length() - 1));
            }
        }
        return told;
    }

    /** The count-th message Unity was told by method, waited for. */
    private static String waitUnity(String method, int count) {
        // count starts at 1: waits until at least count calls, then returns the count-th.
        waitFor(method + " #" + count, () -> unity(method).size() >= count);
        return unity(method).get(count - 1);
    }

    private static String last(List<String> list) {
        // An empty list throws, failing the test.
        return list.get(list.size() - 1);
    }

    private static boolean servedSince(int mark, String request) {
        // Only requests recorded after the mark are searched, by prefix.
        for (String r : server.requests.subList(mark, server.requests.size())) {
            if (r.startsWith(request)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the latest request starting with path, or null if there is none.
     */
    private static String lastRequest(String path) {
        String found = null;
        for (String r : server.requests) {
            if (r.startsWith(path)) {
                found = r;
            }
        }
        return found;
    }
}

/*
 * Drives one full sign-in run and prints what happened, asserting nothing. It starts the stub
 * server, builds MainActivity, opens the login page the activity asked for, clicks the
 * device-login button and waits for onLogin under the Unity log tag. It then enters a role, waits
 * for the floating window, and prints every Unity log line and whether the window came up.
 */
package com.bf.hdqy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.IndexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import epd.floating.FloatingWindowManager;
import standin.server.StubServer;

/**
 * The start (README): MainActivity under Robolectric with the stub server running; the player signs
 * in on the login page and a role enters; prints what the game (Unity) is told. Not a test of its
 * own: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.requestLogin(StubServer.baseUrl() + "/taisdk", "en");
        // requestLogin only asks for the page; Robolectric records the Intent instead of launching
        // it, so the page is built by hand from it.
        Intent page = shadowOf(game).getNextStartedActivity();
        PageContainer login = Robolectric.buildActivity(PageContainer.class, page).setup().get();
        // The first child of the content view is taken to be the IndexView; the cast throws if
        // another view comes first.
        IndexView index = (IndexView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        index.getBtnMacLogin().performClick();
        waitFor("onLogin");
        game.roleEnter("1", "S1", "1001", "Hero", "10");
        // Polls at most 100 times, about 4 s with idle's sleep; running out is not an error, since
        // the last line prints the outcome.
        for (int i = 0; i < 100 && !FloatingWindowManager.getInstance().isInitialized(); i++) {
            idle();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity: " + item.msg);
        }
        System.out.println("Floating button shown: " + FloatingWindowManager.getInstance().isInitialized());
    }

    /**
     * Looks for ".method(" so only that exact method name matches; after 100 rounds it returns
     * silently, without failing.
     */
    private static void waitFor(String told) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
                if (item.msg.contains("." + told + "(")) {
                    return;
                }
            }
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        // Runs queued main-looper tasks, then sleeps so work on other threads can post more.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(40);
    }
}

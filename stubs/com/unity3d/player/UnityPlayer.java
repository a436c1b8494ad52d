/*
 * Stand-in for the Unity engine (com.unity3d.player.UnityPlayer): a plain view that takes every
 * event given to it and logs each engine call under the tag "UnityPlayer", and a UnitySendMessage
 * that writes what the game is told to the log, one line "gameObject.method(message)" under the
 * tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public void resume() {
        Log.d("UnityPlayer", "resume");
    }

    public void pause() {
        Log.d("UnityPlayer", "pause");
    }

    public void quit() {
        Log.d("UnityPlayer", "quit");
    }

    public void lowMemory() {
        Log.d("UnityPlayer", "lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        Log.d("UnityPlayer", "configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d("UnityPlayer", "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        Log.d("UnityPlayer", "injectEvent key " + event.getKeyCode());
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.d("UnityPlayer", "injectEvent motion " + event.getAction());
        return true;
    }
}

package com.talnora.os.control;

import android.app.Activity;
import android.os.Build;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.MacBindInfo;

/**
 * Shared state of the login pages: the activity on screen, the build's CS setting and the mac bind
 * state.
 */
public class ProxyManager {
    private static ProxyManager proxyManager;
    private Activity activity;
    private MacBindInfo macBindInfo;

    private ProxyManager() {
    }

    public static ProxyManager getInstance() {
        if (proxyManager == null) {
            proxyManager = new ProxyManager();
        }
        return proxyManager;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A CS build offers only account login; the setting "efun_is_cs" of the build says so.
     */
    public boolean isCs() {
        return activity != null && "true".equals(EfunResourceUtil.findStringByName(activity, "efun_is_cs"));
    }

    public boolean isInMultiWindowMode() {
        return activity != null && Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    public MacBindInfo getMacBindInfo() {
        return macBindInfo;
    }

    public void setMacBindInfo(MacBindInfo macBindInfo) {
        this.macBindInfo = macBindInfo;
    }
}

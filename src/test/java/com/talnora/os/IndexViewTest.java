/*
 * Builds IndexView on a Robolectric activity after initLoginSwitch has loaded the login order. The
 * tests check which big and small login buttons that order produces. They also check when the
 * quick-login (mac) button is hidden, from the saved first login type and ProxyManager's bind
 * info. The last test checks which layout holds the problems button in portrait and in landscape.
 */
package com.talnora.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.bean.MacBindInfo;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.utils.EfunLoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before every test so getLoginOrderBeans has an order to return to types() and to
        // the views built afterwards.
        EfunLoginUtils.getInstance().initLoginSwitch(activity);
    }

    private static List<String> types() {
        List<String> types = new ArrayList<>();
        for (LoginOrderBean bean : EfunLoginUtils.getInstance().getLoginOrderBeans()) {
            // Each entry is the login type followed by its order; "mac" with order 1 becomes
            // "mac1".
            types.add(bean.getLogintype() + bean.getOrder());
        }
        return types;
    }

    @Test
    public void localOrderGivesBigButtonsUpToOrderThreeAndASmallRowAfter() {
        // the build ships phone, google and facebook login (os_settings.xml)
        assertEquals("[mac1, phonelogin2, efun3, google4, fb5]", types().toString());
        IndexView view = new IndexView(activity);
        // Types with order 1 to 3 get the big ...Login buttons; orders 4 and 5 (google, fb) get
        // small ones, so the big google getter and the small mac getter stay null.
        assertNotNull(view.getBtnMacLogin());
        assertNotNull(view.getBtnPhoneLogin());
        assertNotNull(view.getBtnEfunLogin());
        assertEquals("Quick Login", view.getBtnMacLogin().getTv().getText().toString());
        assertNotNull(view.getBtnGoogle());
        assertNotNull(view.getBtnFb());
        assertNull(view.getBtnGoogleLogin());
        assertNull(view.getBtnMac());
        assertEquals(View.VISIBLE, view.getBtnMacLogin().getVisibility());
    }

    @Test
    public void macButtonHiddenByFirstLoginTypeAndBindState() {
        // With first_login_type "efun", the mac button is gone before any bind state is set.
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "first_login_type", "efun");
        assertEquals(View.GONE, new IndexView(activity).getBtnMacLogin().getVisibility());

        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "first_login_type", "mac");
        // With first_login_type "mac", the button shows while ProxyManager holds no bind info and
        // is gone once it holds bound info.
        ProxyManager.getInstance().setMacBindInfo(null);
        assertEquals(View.VISIBLE, new IndexView(activity).getBtnMacLogin().getVisibility());
        ProxyManager.getInstance().setMacBindInfo(new MacBindInfo("user", true));
        assertEquals(View.GONE, new IndexView(activity).getBtnMacLogin().getVisibility());
        // Cleared again so the singleton does not hand this bind info to later tests.
        ProxyManager.getInstance().setMacBindInfo(null);
    }

    @Test
    public void portraitAndLandscapePlaceTheHelpButton() {
        // Each orientation gets a newly built view, built after the qualifier has been set.
        RuntimeEnvironment.setQualifiers("port");
        IndexView portrait = new IndexView(activity);
        // In portrait the problems button sits in a LinearLayout; in landscape it sits in a
        // RelativeLayout, and the small facebook button is still made.
        assertTrue(portrait.getBtnProblem().getParent() instanceof LinearLayout);
        assertEquals("Problems", portrait.getBtnProblem().getTv().getText().toString());

        RuntimeEnvironment.setQualifiers("land");
        IndexView landscape = new IndexView(activity);
        assertTrue(landscape.getBtnProblem().getParent() instanceof RelativeLayout);
        assertNotNull(landscape.getBtnFb());
    }
}

package epd.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import epd.config.PlatformContext;
import epd.widget.webview.SeaPlatformNative2JS;
import epd.widget.webview.WebViewWithJS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The platform's web page (BaseWebFragment) as the floating menu and efunOpenWebPage open it.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    private static final String CS_URL = "http://127.0.0.1:18090/platform/page/cs?uid=u1";

    private FragmentContainerActivity activity;

    @After
    public void tearDown() {
        PlatformContext.getInstance().getPlatUrlMaps().clear();
    }

    private WebViewWithJS open(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class);
        intent.putExtra("Intent_Bundle_Data", bundle);
        activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id("js_web"));
    }

    @Test
    public void moduleLoadsItsUrlAndFacebookReturnReloadsIt() {
        PlatformContext.getInstance().getPlatUrlMaps().put("cs", CS_URL);
        WebViewWithJS web = open("Intent_Module", "Module_CS");
        ShadowWebView shadow = shadowOf(web);
        assertEquals(CS_URL, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(id("rl_title")).getVisibility());

        // the page's progress bar shows while it loads
        shadow.getWebViewClient().onPageStarted(web, CS_URL, null);
        assertEquals(View.VISIBLE, web.getProgressBar().getVisibility());
        shadow.getWebViewClient().onPageFinished(web, CS_URL);
        assertEquals(View.GONE, web.getProgressBar().getVisibility());

        // a Facebook login in the page ends on its close-popup page: back to the cs page
        web.loadUrl("https://m.facebook.com/dialog/oauth");
        shadow.getWebViewClient().onPageFinished(web, "https://m.facebook.com/plugins/close_popup.php?reload=1");
        assertEquals(CS_URL, shadow.getLastLoadedUrl());
        // any other page finishing stays where it is
        web.loadUrl("http://127.0.0.1:18090/platform/page/cs/faq");
        shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1:18090/platform/page/cs/faq");
        assertEquals("http://127.0.0.1:18090/platform/page/cs/faq", shadow.getLastLoadedUrl());
    }

    @Test
    public void urlArgumentLoadsThatPageAndScriptTogglesLoading() {
        WebViewWithJS web = open("Url", "http://127.0.0.1:18090/sdk/comment?roleId=r1");
        assertEquals("http://127.0.0.1:18090/sdk/comment?roleId=r1", shadowOf(web).getLastLoadedUrl());

        View loading = activity.findViewById(id("iv_loading"));
        SeaPlatformNative2JS bridge = (SeaPlatformNative2JS) shadowOf(web).getJavascriptInterface("Platform2Native");
        bridge.showLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
        bridge.stopLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}

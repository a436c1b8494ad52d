package epd.widget.webview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import epd.base.BaseWebFragment;

/**
 * What the page's script may call: the fragment's loading indicator. Script calls come on a
 * WebView thread, so each is passed to the UI thread.
 */
public class SeaPlatformNative2JS {

    private final BaseWebFragment fragment;
    private final WebView webView;

    public SeaPlatformNative2JS(BaseWebFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @JavascriptInterface
    public void showLoading() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                fragment.showLoading();
            }
        });
    }

    @JavascriptInterface
    public void stopLoading() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                fragment.stopLoading();
            }
        });
    }
}

/*
 * Ties a given progress bar's visibility to page loads in a WebView: the bar is shown when a page
 * starts loading and hidden when it finishes.
 */
package epd.widget.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads.
 */
public class PlatformWebViewClient extends WebViewClient {

    /**
     * Set once in the constructor and used by both callbacks with no null check, so it must not be
     * null.
     */
    private final ProgressBar progressBar;

    public PlatformWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }
}

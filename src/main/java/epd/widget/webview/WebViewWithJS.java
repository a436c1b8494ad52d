package epd.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import epd.utils.ui.Screen;

/**
 * The platform's WebView: script on, a thin progress bar along its top, and the native bridge
 * that the page's script calls.
 */
public class WebViewWithJS extends WebView {

    /** The name the page's script reaches the bridge by. */
    private static final String BRIDGE_NAME = "Platform2Native";

    private ProgressBar progressBar;

    public WebViewWithJS(Context context) {
        this(context, null);
    }

    public WebViewWithJS(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp2px(context, 3f), 0, 0));
        progressBar.setVisibility(GONE);
        addView(progressBar);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setPlatform2Native(SeaPlatformNative2JS platform2Native) {
        addJavascriptInterface(platform2Native, BRIDGE_NAME);
    }
}

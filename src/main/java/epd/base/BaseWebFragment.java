/*
 * Abstract base for fragments that show a page in a web view, with a GIF loading indicator on top.
 * onActivityCreated hides the host's title, binds the views, and installs the native bridge and a
 * web client. loadData then picks the URL and records it in mPageUrl, which the client reuses
 * after the Facebook close-popup page. loadData relies on mWebView, which only onActivityCreated
 * sets.
 */
package epd.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.log.PlatformLogUtil;
import epd.widget.webview.PlatformWebViewClient;
import epd.widget.webview.SeaPlatformNative2JS;
import epd.widget.webview.WebViewWithJS;

public abstract class BaseWebFragment extends BaseFragment {

    private WebViewWithJS mWebView;
    private ImageView mLoading;
    /**
     * Last URL started by loadData; an empty or blank value stops the client from returning after
     * the Facebook popup.
     */
    private String mPageUrl;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_base_web");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        ((FragmentContainerActivity) getActivity()).hideTitleView();

        mLoading = view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_loading"));
        int loadingRes = CommonUtil.getLoadingRes(getActivity());
        Glide.with(getActivity()).load(loadingRes)
                .asGif().into(mLoading);

        mWebView = view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "js_web"));
        mWebView.setPlatform2Native(new SeaPlatformNative2JS(this, mWebView));

        mWebView.setWebViewClient(new PlatformWebViewClient(mWebView.getProgressBar()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page, including intermediate redirects.
                mWebView.getProgressBar().setVisibility(View.GONE);
                // Facebook closes its popup here; return to the page that was opened
                if (url.startsWith("https://m.facebook.com/plugins/close_popup.php") && mPageUrl != null &&
                        mPageUrl.trim().length() > 0) {
                    mWebView.loadUrl(mPageUrl);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A request URL takes priority over the "Url" argument. If arguments exist but "Url" is
        // empty, nothing loads and mPageUrl keeps its old value.
        if (EfunStringUtil.isNotEmpty(getRequestUrl())) {
            PlatformLogUtil.logI("getRequestUrl:" + getRequestUrl());
            mPageUrl = getRequestUrl();
            mWebView.loadUrl(getRequestUrl());
        } else if (getArguments() != null) {
            String url = getArguments().getString("Url");
            if (EfunStringUtil.isNotEmpty(url)) {
                PlatformLogUtil.logI("Url:" + url);
                mPageUrl = url;
                mWebView.loadUrl(url);
            }
        } else {
            // With neither source, mPageUrl is cleared, which disables the popup return.
            mPageUrl = "";
            mWebView.loadUrl("");
        }
    }

    /**
     * These only toggle visibility; the GIF set in onActivityCreated stays loaded.
     */
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        mLoading.setVisibility(View.GONE);
    }

}

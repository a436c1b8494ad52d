/*
 * Activity that shows the login page IndexView and wires each of its login buttons to
 * EfunSDK.efunLoginByType with that button's login type. EfunSDK finishes this activity when a
 * login succeeds. A back press tells the game's login callback before the page closes.
 */
package com.talnora.os.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.IndexView;
import com.talnora.sdk.entrance.EfunSDK;

/**
 * 登录页面容器：显示首页 IndexView，各登录按钮按其方式登录
 */
public class PageContainer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before IndexView is built, so ProxyManager's checks already see this page.
        ProxyManager.getInstance().setActivity(this);
        IndexView indexView = new IndexView(this);
        setContentView(indexView);
        // 大按钮与小图标，为空的（不在登录顺序中的）跳过
        setLoginListener(indexView.getBtnMacLogin(), "mac");
        setLoginListener(indexView.getBtnMac(), "mac");
        setLoginListener(indexView.getBtnPhoneLogin(), "phonelogin");
        setLoginListener(indexView.getBtnPhone(), "phonelogin");
        setLoginListener(indexView.getBtnEfunLogin(), "efun");
        setLoginListener(indexView.getBtnEfun(), "efun");
        setLoginListener(indexView.getBtnFbLogin(), "fb");
        setLoginListener(indexView.getBtnFb(), "fb");
        setLoginListener(indexView.getBtnGoogleLogin(), "google");
        setLoginListener(indexView.getBtnGoogle(), "google");
        setLoginListener(indexView.getBtnTwitterLogin(), "twitter");
        setLoginListener(indexView.getBtnTwitter(), "twitter");
        setLoginListener(indexView.getBtnVkLogin(), "vk");
        setLoginListener(indexView.getBtnVk(), "vk");
        setLoginListener(indexView.getBtnHmsLogin(), "hms");
    }

    private void setLoginListener(View button, final String loginType) {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click starts a new server request; EfunSDK finishes this page only when
                    // the answer has code 1000.
                    EfunSDK.getInstance().efunLoginByType(PageContainer.this, loginType);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Needs the login entity stored by EfunSDK.efunLogin; the callback runs before super
        // closes the page.
        EfunSDK.getInstance().getLoginEntity().getOnLoginCallback().onBackPressed();
        super.onBackPressed();
    }
}

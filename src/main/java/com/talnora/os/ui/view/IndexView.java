/*
 * Builds the login home screen: a logo, a row of large buttons for login types whose configured
 * order is at most MAIN_LOGIN_BUTTON_COUNT, a second row of small buttons for the rest, a
 * horizontal divider and a problem button. initView lays these into the inherited container and
 * calls initMainLoginView and initThirdLoginView, which walk the same order list from
 * EfunLoginUtils and split it at that threshold. Portrait stacks the second row, divider and
 * problem button vertically; landscape places the second row and problem button on a
 * RelativeLayout spanning the divider. Buttons are kept in fields exposed by getters, so they must
 * be read after initView and stay null for types not configured in that tier.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.bean.MacBindInfo;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.ui.view.base.BaseLoginButton;
import com.talnora.os.ui.view.base.ZoomImageView;
import com.talnora.os.ui.view.base.ZoomTextView;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunLoginUtils;

import java.util.ArrayList;

/**
 * 首页
 */
public class IndexView extends BaseLinearLayout {
    /**
     * Second-row buttons built by initThirdLoginView, each only when its login type has an order
     * above MAIN_LOGIN_BUTTON_COUNT; otherwise they remain null.
     */
    private ImageView btnPhone;
    private ImageView btnEfun;
    /**
     * Facebook and Google second-row buttons are ZoomTextView text buttons sized to their text,
     * while the other second-row entries are icon-only ZoomImageView instances.
     */
    private TextView btnFb;
    private ImageView btnTwitter;
    private TextView btnGoogle;
    private ImageView btnMac, btnVk;
    /**
     * Created by initView in both orientations, so it is non-null once initView has run.
     */
    private BaseButton btnProblem;

    /**
     * Large first-row buttons built by initMainLoginView, each only for an order at or below the
     * threshold; "hms" exists only here, so an "hms" entry above the threshold falls to the
     * unrecognized branch of initThirdLoginView.
     */
    private BaseLoginButton btnMacLogin, btnPhoneLogin, btnEfunLogin, btnFbLogin, btnGoogleLogin, btnTwitterLogin, btnVkLogin, btnHmsLogin;

    /**
     * Order threshold splitting the two rows: with orders 1, 2, 3, 4, the first three become large
     * buttons and 4 goes to the second row. Static and shared by every instance.
     */
    private static int MAIN_LOGIN_BUTTON_COUNT = 3;

    public IndexView(Context context) {
        super(context);
    }

    /**
     * Sizes come from screen-width fractions in Constants.ViewSize and margins from multiples of
     * mTextSize, so every dimension scales with the screen; children are added top to bottom in
     * display order.
     */
    @Override
    public void initView() {
        // logo
        int logoWidth = (int) (mScreenWidth * Constants.ViewSize.LOGO_INDEX[index]);
        // The logo drawable is looked up by the resource name EfunHelper returns rather than by a
        // compiled id.
        int logoId = EfunResourceUtil.findDrawableIdByName(mContext, EfunHelper.getIcon(mContext));
        ImageView logo = new ImageView(mContext);
        logo.setContentDescription("logo");
        logo.setImageResource(logoId);
        // Height is the width times the ratio at index + 2, e.g. mScreenWidth 1080 with ratios 0.5
        // and 0.4 gives a 540 by 216 logo.
        LinearLayout.LayoutParams logoLayout = new LinearLayout.LayoutParams(logoWidth, (int) (logoWidth * Constants.ViewSize.LOGO_INDEX[index + 2]));
        // Portrait uses twice the text size as top margin, e.g. mTextSize 20 gives 40 in portrait
        // and 20 in landscape.
        if (isPortrait) {
            logoLayout.topMargin = (int) (2 * mTextSize);
        } else {
            logoLayout.topMargin = (int) (mTextSize);
        }
        // The local container is not declared yet, so this name resolves to the inherited
        // container field and the logo becomes its first child; moving the local declaration above
        // this line would put the logo inside the button row.
        container.addView(logo, logoLayout);

        // 登录按钮集合布局父布局
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams loginMainLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (isPortrait) {
            loginMainLayout.topMargin = (int) (4 * mTextSize);
        } else {
            loginMainLayout.topMargin = (int) (1.5 * mTextSize);
            // Multi-window replaces the landscape margin, e.g. mTextSize 20 gives 30 normally but
            // 20 in multi-window.
            if (ProxyManager.getInstance().isInMultiWindowMode()) {
                loginMainLayout.topMargin = (int) mTextSize;
            }
        }
        this.container.addView(container, loginMainLayout);

        // The main row is filled before the second row is added, so it always sits above it; in
        // portrait the second row goes straight into the outer vertical container and so receives
        // LinearLayout params.
        initMainLoginView(container);
        if (isPortrait) {
            initThirdLoginView(this.container);

            // A vertical, horizontally centred wrapper keeps the problem button centred under the
            // divider.
            int lineWidth = (int) (mScreenWidth * Constants.ViewSize.DIVIDE_LINE_HORIZONTAL[index]);
            LinearLayout lineContainer = new LinearLayout(mContext);
            lineContainer.setOrientation(LinearLayout.VERTICAL);
            lineContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(lineWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lineLayout.topMargin = (int) mTextSize;
            this.container.addView(lineContainer, lineLayout);
            ImageView line = new ImageView(mContext);
            line.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_divide_line_horizontal"));
            // The portrait divider is 0.2 of the text size tall, e.g. 4 px for mTextSize 20,
            // against 0.1 in landscape.
            lineContainer.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mTextSize * 0.2)));

            // Width is a screen fraction and height that width times the ratio at index + 2, the
            // same scheme as the logo.
            int btnProblemWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
            int btnProblemHeight = (int) (btnProblemWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
            btnProblem = new BaseButton(mContext, false, false);
            btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
            btnProblem.getTv().setText(getString("btn_problems"));
            LinearLayout.LayoutParams btnProblemLayout = new LinearLayout.LayoutParams(btnProblemWidth, btnProblemHeight);
            btnProblemLayout.topMargin = (int) (mTextSize * 1.5);
            lineContainer.addView(btnProblem, btnProblemLayout);
        } else {
            int lineWidth = (int) (mScreenWidth * Constants.ViewSize.DIVIDE_LINE_HORIZONTAL[index]);
            // The landscape wrapper is a RelativeLayout of MATCH_PARENT height so the vertically
            // centred row below is centred in the remaining space.
            RelativeLayout lineContainer = new RelativeLayout(mContext);
            lineContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lineLayout = new LinearLayout.LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            lineLayout.topMargin = (int) mTextSize;
            if (ProxyManager.getInstance().isInMultiWindowMode()) {
                // mTextSize is truncated before halving, e.g. 25.6 becomes 25 and then 12.
                lineLayout.topMargin = (int) (0.5 * (int) mTextSize);
            }
            this.container.addView(lineContainer, lineLayout);
            ImageView line = new ImageView(mContext);
            line.setId(View.generateViewId());
            line.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_divide_line_horizontal"));
            lineContainer.addView(line, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mTextSize * 0.1)));

            // Holds both the second row and the problem button; because its type is
            // RelativeLayout, initThirdLoginView builds RelativeLayout params for the row it adds
            // here.
            RelativeLayout thirdLoginContainer = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            lineContainer.addView(thirdLoginContainer, containerLayoutParams);
            initThirdLoginView(thirdLoginContainer);

            int btnProblemWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
            int btnProblemHeight = (int) (btnProblemWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
            btnProblem = new BaseButton(mContext, false, false);
            btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
            btnProblem.getTv().setText(getString("btn_problems"));
            RelativeLayout.LayoutParams btnProblemLayout = new RelativeLayout.LayoutParams(btnProblemWidth, btnProblemHeight);
            btnProblemLayout.topMargin = (int) (mTextSize * 0.5);
            // The row added earlier spans the full width, so the later-added problem button is
            // drawn over it at the right edge, both centred vertically.
            btnProblemLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btnProblemLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            thirdLoginContainer.addView(btnProblem, btnProblemLayout);
        }
    }

    /**
     * Adds one large button per first-tier entry to the given horizontal row, keeping the list
     * order; every button but the one judged last gets a right margin of 1.2 text sizes.
     */
    private void initMainLoginView(ViewGroup container) {
        ArrayList<LoginOrderBean> loginOrderBeans = EfunLoginUtils.getInstance().getLoginOrderBeans();
        for (int i = 0; i < loginOrderBeans.size(); i++) {
            // Entries above the threshold are left for initThirdLoginView.
            if (loginOrderBeans.get(i).getOrder() <= MAIN_LOGIN_BUTTON_COUNT) {
                boolean isLastIndex = false;
                // Only the next entry is checked, e.g. orders 1, 2, 3, 4 mark the entry with order
                // 3 as last; a first-tier entry at the end of the list keeps false and therefore
                // keeps its margin.
                if (i + 1 < loginOrderBeans.size()) {
                    isLastIndex = loginOrderBeans.get(i + 1).getOrder() > MAIN_LOGIN_BUTTON_COUNT;
                }
                String logintype = loginOrderBeans.get(i).getLogintype();
                // Each case repeats one pattern: create the button, set its large icon and label,
                // then add it with or without the spacing margin.
                switch (logintype) {
                    case "mac":
                        btnMacLogin = new BaseLoginButton(mContext);
                        btnMacLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_big_mac"));
                        btnMacLogin.getTv().setText(getString("mac_login"));
                        if (isLastIndex) {
                            // Added without layout params, so the row applies its defaults and no
                            // right margin.
                            container.addView(btnMacLogin);
                        } else {
                            LinearLayout.LayoutParams nextmainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            nextmainParams.rightMargin = (int) (mTextSize * 1.2);
                            container.addView(btnMacLogin, nextmainParams);
                        }
                        // Visibility is set after adding, so a hidden mac button stays a child but
                        // takes no space under GONE.
                        HideMacLoginSwitch(btnMacLogin);
                        break;
                    case "phonelogin":
                        btnPhoneLogin = new BaseLoginButton(mContext);
                        btnPhoneLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_big_phone"));
                        btnPhoneLogin.getTv().setText(getString("phone_login"));
                        if (isLastIndex) {
                            container.addView(btnPhoneLogin);
                        } else {
                            LinearLayout.LayoutParams nextmainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            nextmainParams.rightMargin = (int) (mTextSize * 1.2);
                            container.addView(btnPhoneLogin, nextmainParams);
                        }
                        break;
                    case "efun":
                        btnEfunLogin = new BaseLoginButton(mContext);
                        btnEfunLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_big_member"));
                        btnEfunLogin.getTv().setText(getString("efun_login"));
                        if (isLastIndex) {
                            container.addView(btnEfunLogin);
                        } else {
                            LinearLayout.LayoutParams nextmainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            nextmainParams.rightMargin = (int) (mTextSize * 1.2);
                            container.addView(btnEfunLogin, nextmainParams);
                        }
                        break;
                    case "fb":
                        btnFbLogin = new BaseLoginButton(mContext);
                        btnFbLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_big_fb"));
                        btnFbLogin.getTv().setText(getString("fb_login"));
                        if (isLastIndex) {
                            container.addView(btnFbLogin);
                        } else {
                            LinearLayout.LayoutParams nextmainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            nextmainParams.rightMargin = (int) (mTextSize * 1.2);
                            container.addView(btnFbLogin, nextmainParams);
                        }
                        break;
                    case "vk":
                        btnVkLogin = new BaseLoginButton(mContext);
                        btnVkLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_big_vk"));
                        btnVkLogin.getTv().setText(getString("vk_login"));
                        if (isLastIndex) {
                            container.addView(btnVkLogin);
                        } else {
                            LinearLayout.LayoutParams nextmainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            nextmainParams.rightMargin = (int) (mTextSize * 1.2);
                            container.addView(btnVkLogin, nextmainParams);
                        }
                        break;
                    case "google":
                        btnGoogleLogin = new BaseLoginButton(mContext);
                        btnGoogleLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_google"));
                        btnGoogleLogin.getTv().setText(getString("google"));
                        if (isLastIndex) {
                            container.addView(btnGoogleLogin);
                        } else {
                            LinearLayout.LayoutParams nextmainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            nextmainParams.rightMargin = (int) (mTextSize * 1.2);
                            container.addView(btnGoogleLogin, nextmainParams);
                        }
                        break;
                    case "twitter":
                        btnTwitterLogin = new BaseLoginButton(mContext);
                        btnTwitterLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_big_twitter"));
                        btnTwitterLogin.getTv().setText(getString("twitter_login"));
                        if (isLastIndex) {
                            container.addView(btnTwitterLogin);
                        } else {
                            LinearLayout.LayoutParams nextmainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            nextmainParams.rightMargin = (int) (mTextSize * 1.2);
                            container.addView(btnTwitterLogin, nextmainParams);
                        }
                        break;
                    case "hms":
                        btnHmsLogin = new BaseLoginButton(mContext);
                        btnHmsLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_big_hms"));
                        btnHmsLogin.getTv().setText(getString("hms_login"));
                        if (isLastIndex) {
                            container.addView(btnHmsLogin);
                        } else {
                            LinearLayout.LayoutParams nextmainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            nextmainParams.rightMargin = (int) (mTextSize * 1.2);
                            container.addView(btnHmsLogin, nextmainParams);
                        }
                        break;
                    // Unknown types create no view and leave no gap in the row.
                    default:
                        EfunLogUtil.logE("无法识别的第三方方式：" + loginOrderBeans.get(i).getLogintype());
                        break;
                }
            }
        }
    }

    /**
     * Builds a horizontal row of small buttons for entries above the threshold and adds it to the
     * given parent, which is the outer LinearLayout in portrait and a RelativeLayout in landscape.
     */
    private void initThirdLoginView(ViewGroup container) {
        // 推荐方式按钮
        int btnLoginWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_FB_LOGIN[index]);
        // Height is the button width times the ratio at index + 2 of BUTTON_FB_LOGIN.
        int btnLoginheight = (int) (btnLoginWidth * Constants.ViewSize.BUTTON_FB_LOGIN[index + 2]);
        LinearLayout btnLogin = new LinearLayout(mContext);
        btnLogin.setOrientation(LinearLayout.HORIZONTAL);
        btnLogin.setGravity(Gravity.CENTER_VERTICAL);
        // The params class must match the parent's layout type, so it is chosen from the
        // orientation that determined the parent.
        ViewGroup.MarginLayoutParams thirdLayoutParams;
        if (isPortrait) {
            // The row is half a text size taller than a button, e.g. 60 + 10 = 70 px for mTextSize
            // 20.
            thirdLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (btnLoginheight + mTextSize * 0.5));
            thirdLayoutParams.topMargin = (int) (4 * mTextSize);
        } else {
            thirdLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (btnLoginheight + mTextSize * 0.5));
            ((RelativeLayout.LayoutParams) thirdLayoutParams).addRule(RelativeLayout.CENTER_VERTICAL);
        }
        container.addView(btnLogin, thirdLayoutParams);

        // Icon buttons use fixed-size params: the first gets margins on both sides, later ones
        // only a right margin.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(btnLoginWidth, btnLoginheight);
        leftParams.rightMargin = (int) (mTextSize * 0.5);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(btnLoginWidth, btnLoginheight);
        centerParams.rightMargin = (int) (mTextSize * 0.5);
        centerParams.leftMargin = (int) (mTextSize * 0.5);
        // One params object is shared by the Facebook and Google text buttons; its width wraps the
        // text.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, btnLoginheight);
        rightParams.rightMargin = (int) (mTextSize * 0.5);

        // Marks the first second-tier entry so it can get the extra left spacing.
        boolean isFirst = true;

        ArrayList<LoginOrderBean> loginOrderBeans = EfunLoginUtils.getInstance().getLoginOrderBeans();
        for (int i = 0; i < loginOrderBeans.size(); i++) {
            if (loginOrderBeans.get(i).getOrder() > MAIN_LOGIN_BUTTON_COUNT) {
                String logintype = loginOrderBeans.get(i).getLogintype();
                switch (logintype) {
                    case "mac":
                        btnMac = new ZoomImageView(mContext);
                        btnMac.setContentDescription("mac");
                        btnMac.setTop(0);
                        btnMac.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_mac"));
                        // The first icon gets centerParams, adding a left margin; later icons get
                        // leftParams with a right margin only.
                        if (isFirst) {
                            btnLogin.addView(btnMac, centerParams);
                        } else {
                            btnLogin.addView(btnMac, leftParams);
                        }
                        // The small mac button obeys the same visibility rule as the large one.
                        HideMacLoginSwitch(btnMac);
                        break;
                    case "phonelogin":
                        btnPhone = new ZoomImageView(mContext);
                        btnPhone.setContentDescription("phone");
                        btnPhone.setTop(0);
                        btnPhone.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_phone"));
                        if (isFirst) {
                            btnLogin.addView(btnPhone, centerParams);
                        } else {
                            btnLogin.addView(btnPhone, leftParams);
                        }
                        break;
                    case "efun":
                        btnEfun = new ZoomImageView(mContext);
                        btnEfun.setContentDescription("efun");
                        btnEfun.setTop(0);
                        btnEfun.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_member"));
                        if (isFirst) {
                            btnLogin.addView(btnEfun, centerParams);
                        } else {
                            btnLogin.addView(btnEfun, leftParams);
                        }
                        break;
                    case "fb":
                        // Because rightParams is shared, a left margin set here when a text button
                        // comes first also applies to the other text button if it appears later.
                        if (isFirst) {
                            rightParams.leftMargin = (int) (mTextSize * 0.3);
                        }
                        btnFb = new ZoomTextView(mContext);
                        btnFb.setGravity(Gravity.CENTER);
                        // The Facebook label is a fixed literal, while the Google label at the
                        // same spot comes from a string resource.
                        btnFb.setText("Login with Facebook");
                        // Text is sized in pixels at 0.8 of mTextSize, e.g. 16 px for mTextSize
                        // 20.
                        btnFb.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
                        btnFb.setTextColor(Color.WHITE);
                        btnFb.getPaint().setFakeBoldText(true);
                        btnFb.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_facebook"));
                        btnLogin.addView(btnFb, rightParams);
                        break;
                    case "google":
                        if (isFirst) {
                            rightParams.leftMargin = (int) (mTextSize * 0.3);
                        }
                        btnGoogle = new ZoomTextView(mContext);
                        btnGoogle.setGravity(Gravity.CENTER);
                        btnGoogle.setText(getString("google"));
                        btnGoogle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
                        btnGoogle.setTextColor(Color.WHITE);
                        btnGoogle.getPaint().setFakeBoldText(true);
                        btnGoogle.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_google"));
                        btnLogin.addView(btnGoogle, rightParams);
                        break;
                    case "twitter":
                        btnTwitter = new ZoomImageView(mContext);
                        btnTwitter.setContentDescription("twitter");
                        btnTwitter.setTop(0);
                        btnTwitter.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_twitter"));
                        if (isFirst) {
                            btnLogin.addView(btnTwitter, centerParams);
                        } else {
                            btnLogin.addView(btnTwitter, leftParams);
                        }
                        break;
                    case "vk":
                        btnVk = new ZoomImageView(mContext);
                        btnVk.setContentDescription("vk");
                        btnVk.setTop(0);
                        btnVk.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_small_vk"));
                        if (isFirst) {
                            btnLogin.addView(btnVk, centerParams);
                        } else {
                            btnLogin.addView(btnVk, leftParams);
                        }
                        break;
                    // Unrecognized types, including "hms", are logged and produce no button.
                    default:
                        EfunLogUtil.logE("无法识别的第三方方式：" + loginOrderBeans.get(i).getLogintype());
                        break;
                }
                // Cleared after any second-tier entry, even an unrecognized one or a mac button
                // later hidden, so the next button gets the non-first params.
                isFirst = false;
            }
        }
    }

    /**
     * Shows the mac button only when no first login type is stored, or when it is "mac" and no
     * bound MAC record exists; every other case hides it.
     */
    private void HideMacLoginSwitch(View loginButton) {
        // Reads the stored first login type from the "Efun.db" store under key "first_login_type".
        String firstLoginTypeString = EfunDatabase.getSimpleString(mContext, "Efun.db", "first_login_type");
        // TextUtils.isEmpty is true for both null and "", so a missing value falls to the visible
        // branch.
        if (!TextUtils.isEmpty(firstLoginTypeString)) {
            if ("mac".equals(firstLoginTypeString)) {
                MacBindInfo macBindInfo = ProxyManager.getInstance().getMacBindInfo();
                // A null bind record counts as unbound and leaves the button visible.
                if (macBindInfo != null && macBindInfo.isHasBound()) {
                    loginButton.setVisibility(View.GONE);
                } else {
                    loginButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other stored login type hides the mac button.
                loginButton.setVisibility(View.GONE);
            }
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These getters return the views created by initView; each is null before initView or when its
     * login type is absent from the tier that creates it.
     */
    public BaseLoginButton getBtnMacLogin() {
        return btnMacLogin;
    }

    public BaseLoginButton getBtnPhoneLogin() {
        return btnPhoneLogin;
    }

    public BaseLoginButton getBtnEfunLogin() {
        return btnEfunLogin;
    }

    /**
     * Returns the Facebook text button from the second row, not the large first-row one returned
     * by getBtnFbLogin.
     */
    public TextView getBtnFb() {
        return btnFb;
    }

    public ImageView getBtnTwitter() {
        return btnTwitter;
    }

    public TextView getBtnGoogle() {
        return btnGoogle;
    }

    public ImageView getBtnVk() {
        return btnVk;
    }

    /**
     * Set in both orientation branches of initView, so non-null once it has run.
     */
    public BaseButton getBtnProblem() {
        return btnProblem;
    }

    public BaseLoginButton getBtnFbLogin() {
        return btnFbLogin;
    }

    public BaseLoginButton getBtnGoogleLogin() {
        return btnGoogleLogin;
    }

    public BaseLoginButton getBtnVkLogin() {
        return btnVkLogin;
    }

    public BaseLoginButton getBtnTwitterLogin() {
        return btnTwitterLogin;
    }

    /**
     * Only the first row creates an "hms" button, so this stays null when "hms" is ordered above
     * the threshold.
     */
    public BaseLoginButton getBtnHmsLogin() {
        return btnHmsLogin;
    }

    /**
     * The getters from here on return the small second-row icons, separate from the large
     * first-row buttons of the same login type.
     */
    public ImageView getBtnMac() {
        return btnMac;
    }

    public ImageView getBtnEfun() {
        return btnEfun;
    }

    public ImageView getBtnPhone() {
        return btnPhone;
    }
}

/*
 * Robolectric tests of BaseRelativeLayout, the base of the login pages, through a small subclass
 * that supplies only a chosen number of bottom buttons. One test checks how one, two or three
 * bottom buttons are placed, that the divider sits above the bottom bar, that a background gets
 * set, and that the back button reaches the login callback and finishes the activity. The other
 * lays out the real login page and the bottom bars on landscape and portrait screens in two
 * languages, and checks that every button label is at least 20 px and fits on one line.
 */
package com.talnora.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.EfunHelper;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.service.callback.OnLoginCallback;
import com.talnora.service.login.entity.LoginResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class BaseRelativeLayoutTest {
    /**
     * Collects login callback events, so the back press can be seen reaching the callback
     * registered through efunLogin.
     */
    private final List<String> told = new ArrayList<>();

    private static class Page extends BaseRelativeLayout {
        /**
         * Set by withCount as an argument to super, so it is in place before the base constructor
         * calls getBottomBtnList; pages built one after another share it.
         */
        private static int count;

        Page(PageContainer context, int buttons) {
            // withCount runs while super's arguments are evaluated, the only code Java allows
            // before super.
            super(withCount(context, buttons));
        }

        // the bottom buttons are asked for by the base's constructor, before this one's fields are set
        private static PageContainer withCount(PageContainer context, int buttons) {
            count = buttons;
            return context;
        }

        @Override
        public void initView() {
        }

        @Override
        public List<BaseButton> getBottomBtnList() {
            List<BaseButton> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Each button gets count == 1, which is true only when there is a single button.
                list.add(new BaseButton(mContext, count == 1, false));
            }
            return list;
        }

        RelativeLayout bottom() {
            // Child 1 of the container is taken as the bottom bar and child 2 as the divider, as
            // the assertions below rely on.
            return (RelativeLayout) container.getChildAt(1);
        }

        /**
         * Returns the anchor id or flag set for one rule verb on the given container child; 0
         * means the rule is unset.
         */
        int ruleOf(int child, int verb) {
            return ((RelativeLayout.LayoutParams) container.getChildAt(child).getLayoutParams()).getRules()[verb];
        }
    }

    @Test
    public void pageHasBackgroundBackButtonBottomButtonsAndDivider() {
        PageContainer activity = Robolectric.buildActivity(PageContainer.class).setup().get();
        // Registers a login callback first, so the back button has something to report to.
        EfunSDK.getInstance().efunLogin(activity, new EfunLoginEntity(new OnLoginCallback() {
            public void onSuccess(LoginResultEntity result) { told.add("success"); }
            public void onBackPressed() { told.add("back"); }
        }));

        Page one = new Page(activity, 1);
        // One button is centred, the second of two sits at the right edge, and each of three
        // follows the one before through RIGHT_OF.
        assertTrue(((RelativeLayout.LayoutParams) one.bottom().getChildAt(0).getLayoutParams()).getRules()[RelativeLayout.CENTER_HORIZONTAL] != 0);
        Page two = new Page(activity, 2);
        assertTrue(((RelativeLayout.LayoutParams) two.bottom().getChildAt(1).getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
        Page three = new Page(activity, 3);
        ViewGroup bottom = three.bottom();
        assertEquals(3, bottom.getChildCount());
        assertEquals(bottom.getChildAt(1).getId(), ((RelativeLayout.LayoutParams) bottom.getChildAt(2).getLayoutParams()).getRules()[RelativeLayout.RIGHT_OF]);
        // the divider sits above the bottom bar
        assertEquals(bottom.getId(), three.ruleOf(2, RelativeLayout.ABOVE));

        // the background is loaded into the page
        for (int i = 0; i < 100 && ((ViewGroup) three.getChildAt(0)).getBackground() == null; i++) {
            // Polls up to 100 times, 20 ms apart, since the background arrives after other work
            // has posted it.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull(((ViewGroup) three.getChildAt(0)).getBackground());

        three.getBackBtn().performClick();
        // Exactly one event, back, and no success.
        assertEquals("[back]", told.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buttonWordsShowWholeOnTheLoginPageAndInTheBottomBar() {
        for (String screen : new String[]{"w1280dp-h720dp-land", "w720dp-h1280dp-port"}) {
            // A 1280 by 720 dp screen in both orientations, with a new activity built for each.
            RuntimeEnvironment.setQualifiers(screen);
            PageContainer activity = Robolectric.buildActivity(PageContainer.class).setup().get();
            for (String language : new String[]{"en_US", "zh_TW"}) {
                // Set before the views are built, so they are made under this language.
                EfunResConfiguration.setSDKLanguage(activity, language);
                List<TextView> words = new ArrayList<>();
                IndexView login = new IndexView(activity);
                layOut(login);
                words.add(login.getBtnProblem().getTv());
                for (int count = 2; count <= 3; count++) {
                    Page page = new Page(activity, count);
                    // Button i gets the i-th of these string names, so a three-button bar shows
                    // all three labels.
                    String[] names = {"phone_login", "btn_problems", "mac_login"};
                    for (int i = 0; i < count; i++) {
                        TextView tv = ((BaseButton) page.bottom().getChildAt(i)).getTv();
                        tv.setText(EfunHelper.getString(activity, names[i]));
                        words.add(tv);
                    }
                    layOut(page);
                }
                for (TextView tv : words) {
                    // 4% of the screen's short side, 70% of it in the three-button portrait bar
                    assertTrue(tv.getText() + " " + tv.getTextSize(), tv.getTextSize() >= 20);
                    assertEquals(screen + " " + tv.getText(), 1, tv.getLineCount());
                }
            }
        }
    }

    private static void layOut(View view) {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        // Measures at exactly the screen size and lays out; without a layout, getLineCount returns
        // 0 and the one-line check could not hold.
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }
}

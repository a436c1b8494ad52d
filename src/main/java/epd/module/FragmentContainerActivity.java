package epd.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;

import epd.base.BaseWebFragment;
import epd.config.PlatformContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one platform page. The "Intent_Bundle_Data" bundle names it: "Intent_Module" for a
 * module of the floating menu, whose URL comes from PlatformContext, or "Url" for any web page.
 */
public class FragmentContainerActivity extends Activity {

    private View mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EfunResourceUtil.findLayoutIdByName(this, "epd_activity_fragment_container"));
        mTitleView = findViewById(EfunResourceUtil.findViewIdByName(this, "rl_title"));
        // A recreated activity gets its page back from the fragment manager.
        if (savedInstanceState == null) {
            ModuleWebFragment fragment = new ModuleWebFragment();
            fragment.setArguments(getIntent().getBundleExtra("Intent_Bundle_Data"));
            getFragmentManager().beginTransaction()
                    .replace(EfunResourceUtil.findViewIdByName(this, "fl_container"), fragment)
                    .commit();
        }
    }

    public void hideTitleView() {
        mTitleView.setVisibility(View.GONE);
    }

    /**
     * A module's web page: its URL is the one PlatformContext keeps for the module; without a
     * module it shows the "Url" argument.
     */
    public static class ModuleWebFragment extends BaseWebFragment {

        private static final Map<String, String> MODULE_URL_KEYS = new HashMap<>();

        static {
            MODULE_URL_KEYS.put("Module_CS", "cs");
            MODULE_URL_KEYS.put("Module_Recharge", "store");
            MODULE_URL_KEYS.put("Module_Person", "person");
            MODULE_URL_KEYS.put("Module_Community", "community");
            MODULE_URL_KEYS.put("Module_Video", "video");
        }

        @Override
        protected String getRequestUrl() {
            String key = getArguments() == null ? null : MODULE_URL_KEYS.get(getArguments().getString("Intent_Module"));
            if (key == null) {
                return "";
            }
            String url = PlatformContext.getInstance().getPlatUrlMaps().get(key);
            return url == null ? "" : url;
        }
    }
}

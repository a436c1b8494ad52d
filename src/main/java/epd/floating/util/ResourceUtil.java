package epd.floating.util;

import android.content.Context;
import android.content.res.Configuration;

import com.talnora.core.tools.EfunResourceUtil;

public class ResourceUtil {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The id of the resource of that type ("layout", "id", "drawable"...) in the app's package; 0
     * when absent.
     */
    public static int getResourcesIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The area's own setting: the string resource "<area>_<name>", "" when absent.
     */
    public static String findStringByPrefix(Context context, String area, String name) {
        return EfunResourceUtil.findStringByName(context, area + "_" + name);
    }
}

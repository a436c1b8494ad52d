package epd.utils.language;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

/**
 * The platform's texts in the SDK language: the string resource "<language>_<key>" in lower case,
 * e.g. "zh_tw_float_hint_hide"; English when the language has none.
 */
public class LanguageUtil {

    public static String getString(Context context, String key) {
        String language = EfunResConfiguration.getSDKLanguage(context).toLowerCase();
        String text = EfunResourceUtil.findStringByName(context, language + "_" + key);
        if (EfunStringUtil.isEmpty(text)) {
            text = EfunResourceUtil.findStringByName(context, "en_us_" + key);
        }
        return text;
    }
}

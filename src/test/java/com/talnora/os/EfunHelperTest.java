/*
 * Exercises the static helpers of EfunHelper and the EfunLoginUtils singleton on a Robolectric
 * application. The tests cover saved credentials, mac binding, login counts, input rules, login
 * type, resources, the clipboard and permissions. Most checks write through a helper and read back
 * through it; one reads EfunDatabase directly to see what is actually stored.
 */
package com.talnora.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunLoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EfunHelperTest {
    /**
     * JUnit builds a new instance for every test, so each test reads the application of its own
     * Robolectric run.
     */
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void accountCredentialsAreStoredEncryptedAndReadBack() {
        EfunHelper.saveValuesByEfunDES(ctx, new String[]{"player1", "secret_9"}, true);
        assertArrayEquals(new String[]{"player1", "secret_9"}, EfunHelper.getSavedEfunInfo(ctx));
        // The raw value under "login_password" must differ from the plain text, so the password is
        // not stored as given.
        assertNotEquals("secret_9", EfunDatabase.getSimpleString(ctx, "Efun.db", "login_password"));
        assertTrue(EfunLoginUtils.getInstance().isRememberEfPassword(ctx));

        // Saving again with remember false keeps the name, reads the password back as "" and
        // clears the remember flag.
        EfunHelper.saveValuesByEfunDES(ctx, new String[]{"player1", "secret_9"}, false);
        assertArrayEquals(new String[]{"player1", ""}, EfunHelper.getSavedEfunInfo(ctx));
        assertFalse(EfunLoginUtils.getInstance().isRememberEfPassword(ctx));

        EfunHelper.savePhoneValuesByEfunDES(ctx, new String[]{"886", "912345678", "pw1234"}, true);
        assertTrue(EfunLoginUtils.getInstance().isRememberPhonePassword(ctx));
        // Only the password of the saved phone entry changes; area code and number stay as saved.
        EfunHelper.updateSavedPwd(ctx, "newpw1");
        assertArrayEquals(new String[]{"886", "912345678", "newpw1"}, EfunHelper.getSavedPhoneInfo(ctx));
    }

    @Test
    public void macBindStateAndLoginCount() {
        EfunLoginUtils utils = EfunLoginUtils.getInstance();
        // No bound name has been saved yet, so ProxyManager is left without bind info.
        utils.initMacBindStatus(ctx);
        assertNull(ProxyManager.getInstance().getMacBindInfo());
        utils.saveBindUserName(ctx, "mac_user");
        // An empty name saved after a non-empty one still reads as bound on the next
        // initMacBindStatus.
        utils.saveBindUserName(ctx, "");
        utils.initMacBindStatus(ctx);
        assertTrue(ProxyManager.getInstance().getMacBindInfo().isHasBound());

        utils.saveLoginCount(ctx);
        utils.saveLoginCount(ctx);
        // Two saves read back as 2, so the count starts at zero here and each save adds one.
        assertEquals(2, utils.getLoginCount(ctx));
    }

    @Test
    public void emailAndPasswordRules() {
        assertTrue(EfunHelper.matchEmailFormat("a.b-c@mail.example.com"));
        assertFalse(EfunHelper.matchEmailFormat("a@b"));
        assertFalse(EfunHelper.matchEmailFormat(""));
        // A 7-character password with an underscore passes; 5 and 17 characters fail, and so does
        // a hyphen.
        assertTrue(EfunHelper.vaildPassword("abc_123"));
        assertFalse(EfunHelper.vaildPassword("abc12"));
        assertFalse(EfunHelper.vaildPassword("abcdefghijklmnopq"));
        assertFalse(EfunHelper.vaildPassword("abc-123"));
    }

    @Test
    public void nativeLoginTypeLogoAndLanguageStrings() {
        EfunResConfiguration.setLoginType(ctx, "efun");
        assertEquals("efun", EfunHelper.getNativeLoginType(ctx));
        // The phone flag turns the "efun" type into "phonelogin", but a "google" type is returned
        // as set even with the flag still saved.
        EfunDatabase.saveSimpleInfo(ctx, "Efun.db", "is_phone_login", true);
        assertEquals("phonelogin", EfunHelper.getNativeLoginType(ctx));
        EfunResConfiguration.setLoginType(ctx, "google");
        assertEquals("google", EfunHelper.getNativeLoginType(ctx));

        assertEquals("efun_ui_logo", EfunHelper.getIcon(ctx));
        assertEquals("Problems", EfunHelper.getString(ctx, "btn_problems"));
        // The same key gives the zh_TW text once the SDK language is switched.
        EfunResConfiguration.setSDKLanguage(ctx, "zh_TW");
        assertEquals("遇到問題", EfunHelper.getString(ctx, "btn_problems"));
        // An integer name with no resource yields 0 rather than throwing.
        assertEquals(0, (int) EfunHelper.getIntResByName(ctx, "no_such_integer"));
    }

    @Test
    public void copyAndPermissionCheck() {
        EfunHelper.copy(ctx, "uuid-1");
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("uuid-1", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Robolectric starts with the permission denied; once the shadow grants it, the same check
        // returns true.
        assertFalse(EfunHelper.hasSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(EfunHelper.hasSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}

/*
 * Turns text into DES ciphertext stored as Base64, and turns it back, with one fixed key; each
 * direction builds a fresh cipher through cipher(mode). Neither method throws: any failure is
 * logged and answered with "", so decrypting corrupt or foreign data reads the same as no data.
 */
package com.talnora.core.cipher;

import android.util.Base64;

import com.talnora.core.tools.EfunLogUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the values the SDK keeps on the device, stored as Base64 text.
 */
public class EfunCipher {
    private static final String KEY = "efun_sdk";

    public static String encryptEfunData(String data) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            EfunLogUtil.logE("encryptEfunData: " + e);
            return "";
        }
    }

    public static String decryptEfunData(String data) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            EfunLogUtil.logE("decryptEfunData: " + e);
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // DESKeySpec uses the first 8 bytes of KEY, so changing those bytes makes every value
        // stored earlier undecryptable.
        DESKeySpec spec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }
}

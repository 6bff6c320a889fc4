// Stand-in for the com.pro.common framework (not served by any registry): reversible DES string cipher.
// Cipher text is upper-case HEX (safe in URLs); the key is fixed, so equal texts give equal cipher texts
// (passwords are compared encrypted).
package com.pro.common.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesCodeUtil {

    private static final byte[] KEY = "Fr#Lo4n!".getBytes(StandardCharsets.US_ASCII);

    private static final HexFormat HEX = HexFormat.of().withUpperCase();

    private DesCodeUtil() {
    }

    /** null stays null */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return HEX.formatHex(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** null stays null; text that encrypt did not produce gives IllegalArgumentException */
    public static String decrypt(String hex) {
        if (hex == null) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(HEX.parseHex(hex)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("not a DesCodeUtil cipher text: " + hex, e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "DES"));
        return cipher;
    }
}

// Stand-in for the payment vendor's own cryptix.jce.provider.MD5 class (not served by any registry):
// MD5 digest of a text as hex.
package cryptix.jce.provider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class MD5 {

    /** lower-case hex MD5 of the UTF-8 bytes of text */
    public String toMD5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Hashes text encoded as UTF-8 with MD5 and returns a prefix of the 32-digit lower-case hex form.
 */
package utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * The first len lower-case hex digits of the text's MD5.
     */
    public static String getMd5(String text, int len) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            // len must be between 0 and 32, or substring throws; for example, len 8 keeps the hex
            // of the first four digest bytes.
            return sb.substring(0, len);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

package app.common2;

import java.nio.charset.StandardCharsets;

/**
 * Byte conversions: lower-case hex, Base64 (as {@link Base64Codec} writes and reads it) and UTF-8.
 */
public final class ByteUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteUtils() {
    }

    /**
     * Two lower-case digits a byte: {0x0a, (byte) 0xff} gives "0aff".
     */
    public static String toHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    public static String toHex(byte[] bytes) {
        return toHexString(bytes);
    }

    /**
     * Base64 without line breaks or padding: 16 bytes give 22 characters.
     */
    public static String toBase64(byte[] bytes) {
        return Base64Codec.encode(bytes);
    }

    public static byte[] fromBase64(String base64) {
        return Base64Codec.decode(base64);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toUtf8String(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

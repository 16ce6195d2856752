package app.common2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text and byte conversions used around requests, card data and the settings store: UTF-8, Base64
 * (written without line breaks or padding, read with or without them) and hex.
 */
public final class Base64Codec {

    static final int FLAGS = Base64.NO_WRAP | Base64.NO_PADDING;

    private Base64Codec() {
    }

    /**
     * The UTF-8 bytes of the text.
     */
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toUtf8Bytes(String text) {
        return toBytes(text);
    }

    /**
     * The UTF-8 bytes of the text (what a hash of a name is taken over).
     */
    public static byte[] encode(String text) {
        return toBytes(text);
    }

    /**
     * The bytes as Base64 text.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, FLAGS);
    }

    /**
     * The bytes of Base64 text; padding and line breaks are optional. Malformed text throws
     * IllegalArgumentException.
     */
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String base64) {
        return decode(base64);
    }

    public static byte[] fromBase64(String base64) {
        return decode(base64);
    }

    /**
     * The bytes of hex text, two digits a byte, either case: "9000" gives {0x90, 0x00}. An odd
     * length or a non-hex digit throws IllegalArgumentException.
     */
    public static byte[] fromHex(String hex) {
        int length = hex.length();
        if (length % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length: " + length);
        }
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            int high = Character.digit(hex.charAt(i), 16);
            int low = Character.digit(hex.charAt(i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex digit at " + i + " in " + hex);
            }
            bytes[i / 2] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    public static byte[] decodeHex(String hex) {
        return fromHex(hex);
    }
}

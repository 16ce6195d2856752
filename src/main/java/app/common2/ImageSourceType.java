/*
 * Converts byte arrays to text: UTF-8 decoding, Android Base64 with fixed flags, and uppercase
 * hex. It also XORs two arrays byte by byte. Hex output uses the shared digit table set in the
 * static block.
 */
package app.common2;

import android.util.Base64;

import java.util.ArrayList;

public abstract class ImageSourceType {
    public static final char[] HEX_DIGITS;

    static {
        char[] array = "0123456789ABCDEF".toCharArray();
        HEX_DIGITS = array;
    }

    public static final String toUtf8String(byte[] bArr) {
        String string = new String(bArr, kotlin.text.Charsets.UTF_8);
        return string;
    }

    public static final String toBase64(byte[] bArr) {
        String base64 = Base64.encodeToString(bArr, 11);
        return base64;
    }

    public static final String toHexString(byte[] bArr) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bArr) {
            // Masking before the shift keeps negative bytes in range. For example, byte 0xA5 gives
            // high nibble 10 ('A') and low nibble 5, so "A5".
            char c = HEX_DIGITS[(b & 240) >>> 4];
            stringBuffer.append(c);
            stringBuffer.append(HEX_DIGITS[b & 15]);
        }
        String stringBuffer2 = stringBuffer.toString();
        return stringBuffer2;
    }

    public static final byte[] xorBytes(byte[] bArr, byte[] bArr2) {
        try {
            ArrayList list = new ArrayList<>();
            // Length comes from the first array. A shorter second array throws and yields an empty
            // array, while extra second bytes are ignored. For example, {0x0F} xor {0xFF} gives
            // {0xF0}.
            int length = bArr.length;
            for (int i = 0; i < length; i++) {
                list.add(Byte.valueOf((byte) (bArr[i] ^ bArr2[i])));
            }
            return kotlin.collections.CollectionsKt.toByteArray(list);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}

/*
 * Encodes bytes as Base64 on one line, with no inserted line breaks.
 */
package ru.brisarex.geo.mapssdk.map.webview.utils.base64converters;

import android.util.Base64;

public final class ByteArrayToBase64Converter {
    public final String convert(byte[] byteArray) {
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }
}

/*
 * Holds marker bitmaps so the WebView can fetch them by URL as PNG images. addMarker returns a
 * hash of the bitmap's pixels for the caller to place in the image URL, and createResponse serves
 * the bitmap that the hash names. Three maps share the state: id to hash, hash to bitmap, and hash
 * to the number of ids using it. Identical images registered under different ids are therefore
 * stored once and released only after the last such id is removed.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public final class SchemeHandler {
    private final HashMap<String, Integer> markerIdToHash = new HashMap<>();
    private final HashMap<Integer, Bitmap> markerHashToData = new HashMap<>();
    private final HashMap<Integer, Integer> markerHashToCount = new HashMap<>();

    public final Integer addMarker(final String id, final Bitmap image) {
        final Integer hash;
        try {
            // The hash covers every pixel, so equal images get equal hashes. Any failure while
            // reading the pixels, such as a null image, returns null before the maps are touched.
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            hash = Arrays.hashCode(pixels);
        } catch (Throwable throwable) {
            return null;
        }

        // The id's earlier registration is dropped first, so re-adding an id does not inflate a
        // count; re-adding the same image ends with its count unchanged.
        removeMarker(id);
        markerIdToHash.put(id, hash);
        markerHashToData.put(hash, image);

        // The count is the number of ids using this hash. removeMarker drops the bitmap only when
        // the count falls to zero.
        int count = markerHashToCount.get(hash) == null ? 0 : markerHashToCount.get(hash);
        markerHashToCount.put(hash, count + 1);

        return hash;
    }

    public final WebResourceResponse createResponse(final Uri url) {
        final WebResourceResponse response;
        try {
            // Only the first query parameter is read, whatever its name, and its value must parse
            // as an int. For example, "?h=-12345" looks up hash -12345.
            final Set<String> strings = url.getQueryParameterNames();

            final String string = strings.iterator().next();

            final String parameter = url.getQueryParameter(string);

            final int hash = Integer.parseInt(parameter);

            final Bitmap bitmapObject = markerHashToData.get(hash);

            final byte[] byteArray;
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Any failure, such as no query parameter, a non-numeric value or no bitmap stored for
            // the hash, is caught and gives a null response.
            bitmapObject.compress(
                    Bitmap.CompressFormat.PNG,
                    100,
                    stream
            );

            byteArray = stream.toByteArray();

            // The wildcard CORS header lets a page from any origin load the image.
            response = new WebResourceResponse(
                    "image/png",
                    "utf-8", 200, "OK",

                    Collections.singletonMap(
                            "Access-Control-Allow-Origin",
                            "*"
                    ),

                    new ByteArrayInputStream(byteArray));
        } catch (Throwable throwable) {
            return null;
        }

        return response;
    }

    public final void removeAll() {
        markerIdToHash.clear();
        markerHashToData.clear();
        markerHashToCount.clear();
    }

    public final void removeMarker(final String id) {
        final Integer hash = markerIdToHash.get(id);
        if (hash == null) {
            return;
        }

        markerIdToHash.remove(id);

        int count = markerHashToCount.get(hash) == null ? 0 : markerHashToCount.get(hash);

        // For example, two ids sharing a hash give a count of 2. Removing one leaves the count at
        // 1 and keeps the bitmap; removing the second deletes both the count and the bitmap.
        if (count > 1) {
            markerHashToCount.put(hash, count - 1);
        } else {
            markerHashToCount.remove(hash);
            markerHashToData.remove(hash);
        }
    }
}

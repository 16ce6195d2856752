/*
 * Converts a bitmap or a drawable resource into a MapMarker whose width and height are in dp
 * rather than pixels. The resource path renders the drawable into a bitmap at its intrinsic size
 * and then reuses the bitmap path.
 */
package ru.brisarex.geo.mapssdk.map.webview.utils.base64converters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.graphics.drawable.DrawableKt;

import ru.brisarex.geo.data.ImageAlignment;
import ru.brisarex.geo.mapssdk.map.webview.js.MapMarker;

public final class Utils {
    public static final Utils INSTANCE = new Utils();

    private Utils() {
    }

    /**
     * Divides by the system display density, e.g. 96 px at density 3.0 gives 32 dp. The density
     * comes from Resources.getSystem(), not from any passed context.
     */
    private float pxToDp(float pxValue) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return pxValue / displayMetrics.density;
    }

    public final MapMarker bitmapToMapMarker(Bitmap image, String id, ImageAlignment alignment) {
        // The int casts truncate, e.g. 100 px at density 3.0 gives 33.33, which is stored as 33.
        return new MapMarker(
                id,
                (int) pxToDp((float) image.getWidth()),
                (int) pxToDp((float) image.getHeight()),
                alignment,
                image
        );
    }

    public final MapMarker resIdToMapMarker(
            Context context,
            @DrawableRes int resId,
            String id,
            ImageAlignment alignment
    ) {
        // A throwaway image view loads the resource so its drawable can be read back. toBitmap
        // draws it at its intrinsic size, e.g. a drawable 48 px wide becomes a 48 px bitmap, which
        // is 16 dp at density 3.0.
        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setImageResource(resId);
        return bitmapToMapMarker(
                DrawableKt.toBitmap(imageView.getDrawable(), imageView.getDrawable().getIntrinsicWidth(), imageView.getDrawable().getIntrinsicHeight(), null),
                id,
                alignment
        );
    }
}

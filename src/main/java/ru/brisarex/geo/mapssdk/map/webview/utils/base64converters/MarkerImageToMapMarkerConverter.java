/*
 * Builds MapMarker objects from three kinds of marker image: preset enum values, drawable resource
 * ids and bitmaps. Presets map to fixed drawables and then take the resource path. Resources are
 * rendered into a bitmap using the Context held through a weak reference. Bitmaps go straight to
 * Utils, which measures them in dp.
 */
package ru.brisarex.geo.mapssdk.map.webview.utils.base64converters;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

import kotlin.NoWhenBranchMatchedException;

import java.lang.ref.WeakReference;
import java.util.Objects;

import ru.brisarex.geo.data.ImageAlignment;
import ru.brisarex.geo.data.MarkerImage;
import ru.brisarex.geo.mapssdk.R;
import ru.brisarex.geo.mapssdk.map.webview.js.MapMarker;

public final class MarkerImageToMapMarkerConverter {
    /**
     * The weak reference does not keep the Context alive; the resource and preset paths need it to
     * still be reachable when they are called.
     */
    private final WeakReference<Context> contextWeakRef;

    public MarkerImageToMapMarkerConverter(WeakReference<Context> contextWeakRef) {
        this.contextWeakRef = contextWeakRef;
    }

    public final MapMarker convert(MarkerImage image, String id, ImageAlignment alignment) {
        // Each preset maps to exactly one drawable. The default branch throws
        // NoWhenBranchMatchedException and is reached only by a constant not listed here.
        switch (image) {
            case Info:
                return convert(R.drawable.ic_mail_electric_info, id, alignment);
            case Person:
                return convert(R.drawable.ic_mail_electric_person, id, alignment);
            case Photo:
                return convert(R.drawable.ic_mail_electric_photo, id, alignment);
            case Pin:
                return convert(R.drawable.ic_mail_electric_pin, id, alignment);
            case Star:
                return convert(R.drawable.ic_mail_electric_star, id, alignment);
            case Target:
                return convert(R.drawable.ic_mail_electric_target, id, alignment);
            case Warning:
                return convert(R.drawable.ic_mail_electric_warning, id, alignment);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final MapMarker convert(@DrawableRes int resId, String id, ImageAlignment alignment) {
        // requireNonNull throws NullPointerException once the Context has been collected, so
        // resource and preset conversions fail instead of producing a marker.
        return Utils.INSTANCE.resIdToMapMarker(Objects.requireNonNull(contextWeakRef.get()), resId, id, alignment);
    }

    public final MapMarker convert(Bitmap image, String id, ImageAlignment alignment) {
        // The bitmap path needs no Context, so it still works after the Context is gone.
        return Utils.INSTANCE.bitmapToMapMarker(image, id, alignment);
    }
}

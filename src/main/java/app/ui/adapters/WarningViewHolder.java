/*
 * Builds the text of a trip-list warning once, when the holder is created. A region-specific
 * template is filled with the trip limit from FeatureFlags, written as a count of days in the
 * device language. The close icon's tap goes to an a_2 handler built with kind 17, this holder and
 * the adapter. root keeps the warning view so it can be reached later.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;
import app.common2.DeviceUtils;
import app.common2.FeatureFlags;
import app.common2.Formatters;
import app.common2.SettingsStore;

import com.google.android.material.snackbar.a_2;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Objects;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.app.AppFeatures;

public final class WarningViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    public final View root;

    public WarningViewHolder(TripsAdapter tripsAdapter, View view) {
        super(view);
        String string;
        View findViewById = view.findViewById(R.id.tripWarningItem);
        this.root = findViewById;
        View findViewById2 = view.findViewById(R.id.closeWarning);
        ImageView imageView = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tripWarningText);
        TextView textView = (TextView) findViewById3;
        Context context = tripsAdapter.context;
        int i = SettingsStore.region;
        // Regions 99 and 52 share the _52 template, and every other region uses the general one.
        if (i != 99 && i != 52) {
            string = context.getString(R.string.tripInfoWarning);
        } else {
            string = context.getString(R.string.tripInfoWarning_52);
        }
        Object[] copyOf = new Object[1];
        DecimalFormat decimalFormat = Formatters.decimalFormat;
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        // The limit stays 0 when the features or their trips limit are missing. The resulting
        // exception, including unboxing a null Integer, is caught.
        int tripsLimit = 0;
        try {
            AppFeatures appFeatures = FeatureFlags.features;
            Integer limit = appFeatures.getTripsLimit();
            tripsLimit = limit;
        } catch (Exception unused) {
        }
        Context context2 = tripsAdapter.context;
        // The absolute value both chooses the wording and is the number shown.
        int abs = Math.abs(tripsLimit);
        // For Russian, the array is read at indexes 0, 1 and 2. Other languages use only indexes 0
        // and 1.
        String[] stringArray = context2.getResources().getStringArray(R.array.lastDays);
        String str;
        if (Objects.equals(DeviceUtils.getLanguage(), "ru")) {
            // Russian plural forms: one, few (2-4), many; 11-19 always take "many"
            int i1 = abs % 100;
            if (i1 > 19) {
                i1 %= 10;
            }
            if (i1 != 1) {
                if (i1 != 2 && i1 != 3 && i1 != 4) {
                    String s1 = stringArray[2];
                    str = CommonUtils.formatString(new Object[]{abs}, 1, s1, "format(...)");
                } else {
                    String s1 = stringArray[1];
                    str = CommonUtils.formatString(new Object[]{abs}, 1, s1, "format(...)");
                }
            } else {
                String s1 = stringArray[0];
                str = CommonUtils.formatString(new Object[]{abs}, 1, s1, "format(...)");
            }
        } else if (abs == 1) {
            String s1 = stringArray[0];
            str = CommonUtils.formatString(new Object[]{abs}, 1, s1, "format(...)");
        } else {
            String s1 = stringArray[1];
            str = CommonUtils.formatString(new Object[]{abs}, 1, s1, "format(...)");
        }
        copyOf[0] = str;
        // The day phrase fills the template's format argument.
        String format = String.format(string, Arrays.copyOf(copyOf, copyOf.length));
        textView.setText(format);
        imageView.setOnClickListener(new a_2(17, this, tripsAdapter));
    }

    /** The warning block that the close button hides. */
    public final View getBanner() {
        return this.root;
    }
}

/*
 * Bottom sheet describing one map service point: its name, an out-of-service label, its address,
 * an optional description, the distance from the user, and its features listed under their groups.
 * onCreateView inflates the layout, binds the views into fields and fills them from the MapTag. It
 * then builds the feature list by adding plain TextViews group by group, in the order of the
 * groups list. Tapping the distance logo opens a geo: intent at the tag's coordinates. Dividers
 * are hidden when the description or the feature list is empty.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import app.core.AppCore;
import app.common2.DeviceUtils;
import app.host.session.DimensionUtils;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.map.MapFeature;
import ru.cyvezo.transport.api.models.map.MapGroup;
import ru.cyvezo.transport.api.models.map.MapTag;

public final class ServicePointBottomSheet extends BaseBottomSheet {
    public static final String TAG = "ServicePointBottomSheetDialogFragment";
    public TextView addressText;
    public TextView descriptionText;
    public View dividerDescription;
    public LinearLayout featuresList;
    /**
     * All groups that may be shown; a group appears only if at least one of this tag's displayed
     * features belongs to it.
     */
    public final List<MapGroup> groups;
    /**
     * The user's position for the distance text; null hides that text.
     */
    public final Location location;
    public TextView nameText;
    public TextView notWorking;
    public TextView distText;
    /**
     * Full feature catalogue; only entries whose id is in the tag's feature ids and whose display
     * flag is true are listed.
     */
    public final List<MapFeature> features;
    public final MapTag tag;

    /**
     * height is passed to BaseBottomSheet together with the fixed values 7 and 0.
     */
    public ServicePointBottomSheet(MapTag tag, List<MapFeature> features, List<MapGroup> groups, Location location, int height) {
        super(height, 7, 0);
        this.tag = tag;
        this.features = features;
        this.groups = groups;
        this.location = location;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Throws NullPointerException if the inflater is null.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Inflate layout (R.layout.marker_bottom_sheet)
        View layout = inflater.inflate(R.layout.marker_bottom_sheet, container, false);

        View distDivider = layout.findViewById(R.id.bottomTagDistDivider);
        Intrinsics.checkNotNullExpressionValue(distDivider, "findViewById(...)");
        View distLayout = layout.findViewById(R.id.bottomTagDist);
        Intrinsics.checkNotNullExpressionValue(distLayout, "findViewById(...)");
        LinearLayout castedDistLayout = (LinearLayout) distLayout;
        View distTextView = layout.findViewById(R.id.bottomTagDistText);
        Intrinsics.checkNotNullExpressionValue(distTextView, "findViewById(...)");
        this.distText = (TextView) distTextView;
        // Clicking the logo starts an ACTION_VIEW intent with a geo URI carrying the tag's
        // latitude and longitude; startActivity throws if no app can handle it.
        View distLogo = layout.findViewById(R.id.bottomTagDistLogo);
        Intrinsics.checkNotNullExpressionValue(distLogo, "findViewById(...)");
        ((ImageView) distLogo).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + this.tag.getLat() + "," + this.tag.getLng()))));

        // Only the text view is hidden here; the distance divider and layout keep their inflated
        // visibility.
        if (this.location == null) {
            this.distText.setVisibility(View.GONE);
        } else {
            // The tag's coordinates go into a Location so formatDistance can compare them with the
            // user's position. requireActivity throws IllegalStateException if the sheet is no
            // longer attached.
            Location targetLoc = new Location("");
            targetLoc.setLatitude(this.tag.getLat());
            targetLoc.setLongitude(this.tag.getLng());
            TextView dText = this.distText;
            FragmentActivity act = requireActivity();
            Intrinsics.checkNotNullExpressionValue(act, "requireActivity(...)");
            dText.setText(DeviceUtils.formatDistance(this.location, targetLoc, act));
        }

        // Map fields
        View name = layout.findViewById(R.id.bottomTagName);
        Intrinsics.checkNotNullExpressionValue(name, "findViewById(...)");
        this.nameText = (TextView) name;
        View notWorking = layout.findViewById(R.id.bottomTagNotWorking);
        Intrinsics.checkNotNullExpressionValue(notWorking, "findViewById(...)");
        this.notWorking = (TextView) notWorking;
        View address = layout.findViewById(R.id.bottomTagAddressText);
        Intrinsics.checkNotNullExpressionValue(address, "findViewById(...)");
        this.addressText = (TextView) address;
        View description = layout.findViewById(R.id.bottomTagDescriptionText);
        Intrinsics.checkNotNullExpressionValue(description, "findViewById(...)");
        this.descriptionText = (TextView) description;
        View divider = layout.findViewById(R.id.bottomTagDividerDescription);
        Intrinsics.checkNotNullExpressionValue(divider, "findViewById(...)");
        this.dividerDescription = divider;
        View featuresListView = layout.findViewById(R.id.bottomTagServiceList);
        Intrinsics.checkNotNullExpressionValue(featuresListView, "findViewById(...)");
        this.featuresList = (LinearLayout) featuresListView;
        View rootView = layout.findViewById(R.id.markerBottomSheetRoot);
        Intrinsics.checkNotNullExpressionValue(rootView, "findViewById(...)");
        // root is not declared in this class, so it comes from BaseBottomSheet.
        this.root = rootView;

        // Assign values
        this.nameText.setText(this.tag.getName());
        // A getStatus of true means the point is working, so the label is hidden; false shows it.
        this.notWorking.setVisibility(this.tag.getStatus() ? View.GONE : View.VISIBLE);
        this.addressText.setText(this.tag.getAddress());

        // A null or empty description hides both the text and its divider. Otherwise the divider
        // stays until the feature check below.
        if (this.tag.getDescription() == null || this.tag.getDescription().isEmpty()) {
            this.descriptionText.setVisibility(View.GONE);
            this.dividerDescription.setVisibility(View.GONE);
        } else {
            this.descriptionText.setText(this.tag.getDescription());
        }

        // Example: the tag has feature ids 3 and 5. Feature 3 is in group 1 with display true,
        // feature 5 is in group 2 with display false, and feature 7 is in group 1. Group 1 gets a
        // header and one row for feature 3. Group 2 adds nothing, since 5 is not displayed and 7
        // is not on the tag.
        for (MapGroup group : this.groups) {
            int groupId = group.getId();
            List<Integer> tagFeatures = this.tag.getFeatures();
            // Throws NullPointerException when the tag has no feature list, which aborts view
            // creation.
            Intrinsics.checkNotNullParameter(tagFeatures, "tagFeatures");
            ArrayList<MapFeature> validFeatures = new ArrayList<>();
            ArrayList<MapFeature> filteredFeatures = new ArrayList<>();
            
            // The tag-and-display filter is recomputed for every group and gives the same list
            // each time; only the group match below differs.
            for (MapFeature mapFeature : this.features) {
                if (tagFeatures.contains(mapFeature.getId()) && mapFeature.getDisplay()) {
                    filteredFeatures.add(mapFeature);
                }
            }
            for (MapFeature f : filteredFeatures) {
                if (f.getGroup() == groupId) {
                    validFeatures.add(f);
                }
            }

            // Groups with no matching features add no header, so empty groups never appear.
            if (!validFeatures.isEmpty()) {
                // Группа
                TextView groupTitle = new TextView(getActivity());
                // getDimension returns pixels, hence the COMPLEX_UNIT_PX unit, so the size is not
                // scaled a second time.
                groupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_12sp));
                groupTitle.setTextColor(ContextCompat.getColor(AppCore.getAppContext(), R.color.servicePointFeatureGroupColor));
                groupTitle.setTypeface(ResourcesCompat.getFont(AppCore.getAppContext(), R.font.opensans_regular));
                groupTitle.setText(group.getName());
                // Only top padding is set, 10 converted through DimensionUtils.toPx, which
                // separates each group from the rows above it.
                groupTitle.setPadding(0, DimensionUtils.toPx(10), 0, 0);
                featuresList.addView(groupTitle);

                for (MapFeature feature : validFeatures) {
                    TextView featureTitle = new TextView(getActivity());
                    featureTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_14sp));
                    featureTitle.setTextColor(ContextCompat.getColor(AppCore.getAppContext(), R.color.servicePointFeatureColor));
                    featureTitle.setTypeface(ResourcesCompat.getFont(AppCore.getAppContext(), R.font.opensans_regular));
                    featureTitle.setText(feature.getName());
                    featuresList.addView(featureTitle);
                }
            }
        }

        // A zero child count means no group matched, so the divider is hidden even when a
        // description is shown.
        if (featuresList.getChildCount() < 1) {
            dividerDescription.setVisibility(View.GONE);
        }
        
        // getDialog may be null when this fragment is not shown as a dialog. A dim of 0.2 darkens
        // the screen behind the sheet only slightly.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setDimAmount(0.2f);
            }
        }

        return layout;
    }
}

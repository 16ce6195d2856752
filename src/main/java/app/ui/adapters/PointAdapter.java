/*
 * Binds a list of map points (MapTag) to expandable rows. Each row shows the point's name, working
 * status, address, description and distance from the last known location. When expanded, it also
 * lists the point's displayed features under their group headings. setData replaces tags, features
 * and groups together and sorts tags by distance when a location is given. updateLocation does the
 * same sort, but only when the first location arrives. Expansion state is read from expandedTags
 * on every bind. Taps on the go-to-map and distance views reach onItemClick through
 * PointItemClickListener.
 */
package app.ui.adapters;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;
import app.common2.DeviceUtils;
import androidx.core.content.ContextCompat;
import app.core.AppCore;
import androidx.core.content.res.ResourcesCompat;
import kotlin.jvm.functions.Function1;
import app.host.session.DimensionUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.map.MapFeature;
import ru.cyvezo.transport.api.models.map.MapGroup;
import ru.cyvezo.transport.api.models.map.MapTag;

public final class PointAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Tags whose service list is shown. Binding matches entries with Objects.equals, so this
     * relies on MapTag equality.
     */
    public final ArrayList expandedTags;
    /**
     * All known features. A point carries only feature ids, which are matched against the ids of
     * these.
     */
    public List features;
    /**
     * The order of this list sets the order of group headers inside every row.
     */
    public List groups;
    /**
     * Null until a location is known. While it is null, the distance text is hidden and tags keep
     * the order they were given in.
     */
    public Location lastLocation;
    /**
     * Optional. It receives the tapped MapTag, and a tap does nothing while it is null.
     */
    public Function1 onItemClick;
    public List tags;

    public PointAdapter(FragmentActivity fragmentActivity) {
        this.context = fragmentActivity;
        this.tags = new ArrayList();
        this.features = new ArrayList();
        this.groups = new ArrayList();
        this.expandedTags = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        // The row count comes from tags alone; features and groups only change what each row
        // contains.
        return this.tags.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PointViewHolder pointViewHolder = (PointViewHolder) viewHolder;
        MapTag mapTag = (MapTag) this.tags.get(i);
        pointViewHolder.nameText.setText(mapTag.getName());
        // 8 is View.GONE and 0 is View.VISIBLE, so the not-working label shows only when the
        // status is false.
        pointViewHolder.notWorkingText.setVisibility(mapTag.getStatus() ? 8 : 0);
        pointViewHolder.addressText.setText(mapTag.getAddress());
        String description = mapTag.getDescription();
        TextView textView = pointViewHolder.descriptionText;
        if (description == null || description.length() == 0) {
            textView.setVisibility(8);
        } else {
            textView.setVisibility(0);
            textView.setText(mapTag.getDescription());
        }
        LinearLayout linearLayout = pointViewHolder.serviceList;
        // Row views are recycled, so the previous point's feature entries are removed before the
        // list is rebuilt.
        linearLayout.removeAllViews();
        int i2 = 0;
        // One header per group, followed by the displayed features of this point in that group
        for (Object obj : this.groups) {
            // i2 counts every group visited, including groups with no matching features. It feeds
            // the header padding below.
            int i3 = i2 + 1;
            MapGroup mapGroup = (MapGroup) obj;
            int id = mapGroup.getId();
            // This filtered list does not depend on the group; the loop after it narrows the list
            // to the current group's id.
            List<Integer> features = mapTag.getFeatures();
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            for (Object obj2 : this.features) {
                MapFeature mapFeature = (MapFeature) obj2;
                if (features.contains(Integer.valueOf(mapFeature.getId())) && mapFeature.getDisplay()) {
                    arrayList.add(obj2);
                }
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                MapFeature mapFeature2 = (MapFeature) it.next();
                if (mapFeature2.getGroup() == id) {
                    arrayList2.add(mapFeature2);
                }
            }
            // A group with none of this point's displayed features gets no header at all.
            if (!arrayList2.isEmpty()) {
                Context context = this.context;
                TextView textView2 = new TextView(context);
                textView2.setTextSize(0, context.getResources().getDimension(R.dimen.dimen_12sp));
                AppCore appCore = App.lock;
                textView2.setTextColor(ContextCompat.getColor(AppCore.getAppContext(), R.color.servicePointFeatureGroupColor));
                textView2.setTypeface(ResourcesCompat.getFont(AppCore.getAppContext(), R.font.opensans_regular));
                textView2.setText(mapGroup.getName());
                // Only the first group in groups gets no top padding. Example: if group 0 is empty
                // and skipped, group 1's header still gets 10 dp.
                textView2.setPadding(0, i2 == 0 ? 0 : DimensionUtils.dpToPx(10), 0, 0);
                linearLayout.addView(textView2);
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    MapFeature mapFeature3 = (MapFeature) it2.next();
                    TextView textView3 = new TextView(context);
                    textView3.setTextSize(0, context.getResources().getDimension(R.dimen.dimen_14sp));
                    AppCore appCore2 = App.lock;
                    textView3.setTextColor(ContextCompat.getColor(AppCore.getAppContext(), R.color.servicePointFeatureColor));
                    textView3.setTypeface(ResourcesCompat.getFont(AppCore.getAppContext(), R.font.opensans_regular));
                    textView3.setText(mapFeature3.getName());
                    linearLayout.addView(textView3);
                }
            }
            i2 = i3;
        }
        Location location2 = this.lastLocation;
        TextView textView4 = pointViewHolder.distanceText;
        if (location2 == null) {
            textView4.setVisibility(8);
        } else {
            textView4.setVisibility(0);
            // A bare Location built from the tag's coordinates, so DeviceUtils.formatDistance can
            // compare it with the last location.
            Location location5 = new Location("");
            location5.setLatitude(mapTag.getLat());
            location5.setLongitude(mapTag.getLng());
            textView4.setText(DeviceUtils.formatDistance(this.lastLocation, location5, this.context));
        }
        ImageView imageView = pointViewHolder.expandIcon;
        // Both the chevron and the name get a toggle listener, told apart by the last argument, 0
        // or 1.
        imageView.setOnClickListener(new ToggleExpandClickListener(pointViewHolder, this, mapTag, 0));
        pointViewHolder.nameText.setOnClickListener(new ToggleExpandClickListener(pointViewHolder, this, mapTag, 1));
        // Scans expandedTags for this tag. On a match, the service list shows with the expand-more
        // icon. If the scan reaches the end without a match, the list hides, the chevron-right
        // icon shows and the description is rewritten, hidden again when empty.
        Iterator it3 = this.expandedTags.iterator();
        while (true) {
            if (!it3.hasNext()) {
                linearLayout.setVisibility(8);
                AppCore appCore3 = App.lock;
                imageView.setImageDrawable(ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_chevron_right));
                String description2 = mapTag.getDescription();
                if (description2 == null || description2.length() == 0) {
                    textView.setVisibility(8);
                    break;
                } else {
                    textView.setText(mapTag.getDescription());
                    break;
                }
            } else if (Objects.equals((MapTag) it3.next(), mapTag)) {
                linearLayout.setVisibility(0);
                AppCore appCore4 = App.lock;
                imageView.setImageDrawable(ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_expand_more));
                break;
            }
        }
        imageView.setVisibility(0);
        // 4 is View.INVISIBLE. A point with no feature entries hides the icon but keeps its space
        // in the layout.
        if (linearLayout.getChildCount() == 0) {
            imageView.setVisibility(4);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent but not attached, as RecyclerView adds it itself.
        View inflateView = CommonUtils.inflateView(viewGroup, "parent", R.layout.service_point_item, viewGroup, false);
        return new PointViewHolder(this, inflateView);
    }

    /**
     * The arguments are tags, features, groups and location, in that order. The lists are kept as
     * given. When a location is given, the tags list is sorted in place, so it must be mutable.
     */
    public final void setData(List list, List list2, List list3, Location location) {
        this.tags = list;
        this.features = list2;
        this.lastLocation = location;
        this.groups = list3;
        if (location != null) {
            Collections.sort(list, new DistanceComparator(this));
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first non-null location is taken. Later calls, or a null location, change nothing,
     * so the order stays as sorted by that first location.
     */
    public final void updateLocation(Location location) {
        if (this.lastLocation == null && location != null) {
            this.lastLocation = location;
            Collections.sort(this.tags, new DistanceComparator(this));
            notifyDataSetChanged();
        }
    }
}

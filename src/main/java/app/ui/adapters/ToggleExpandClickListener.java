/*
 * Toggles a point row between showing and hiding its service list, and keeps the tag in the owning
 * PointAdapter's expandedTags while the list is expanded. Mode 0 and every other mode run
 * identical steps, so the mode only picks between two copies of the same toggle.
 */
package app.ui.adapters;

import android.view.View;

import app.core.AppCore;
import androidx.core.content.ContextCompat;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.map.MapTag;

public final class ToggleExpandClickListener implements View.OnClickListener {
    public final PointViewHolder holder;
    public final PointAdapter adapter;
    public final MapTag tag;
    /**
     * Picks the branch in onClick; 0 and any other value behave the same.
     */
    public final int mode;

    public ToggleExpandClickListener(PointViewHolder holder, PointAdapter adapter, MapTag tag, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        MapTag mapTag = this.tag;
        PointAdapter pointAdapter = this.adapter;
        PointViewHolder pointViewHolder = this.holder;

        switch (i) {
            case 0:
                // A row whose service list has no children ignores the tap, so this listener never
                // adds such a tag to expandedTags.
                if (pointViewHolder.serviceList.getChildCount() > 0) {
                    // Visibility 0 (VISIBLE) means expanded: the toggle collapses by removing the
                    // tag, hiding the list with GONE and showing the right chevron.
                    if (pointViewHolder.serviceList.getVisibility() == 0) {
                        pointAdapter.expandedTags.remove(mapTag);
                        pointViewHolder.serviceList.setVisibility(8);
                        pointViewHolder.expandIcon.setImageDrawable(ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_chevron_right));
                        // On collapse, a null or empty description hides its text; otherwise the
                        // text is set again, but a description view that was hidden is not made
                        // visible here.
                        if (mapTag.getDescription() == null || mapTag.getDescription().length() == 0) {
                            pointViewHolder.descriptionText.setVisibility(8);
                        } else {
                            pointViewHolder.descriptionText.setText(mapTag.getDescription());
                        }
                    } else {
                        // Expanding adds the tag, shows the list and switches to the expand-more
                        // icon; the description is left as it was.
                        pointAdapter.expandedTags.add(mapTag);
                        pointViewHolder.serviceList.setVisibility(0);
                        pointViewHolder.expandIcon.setImageDrawable(ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_expand_more));
                    }
                }
                return;
            default:
                // Same steps as mode 0.
                if (pointViewHolder.serviceList.getChildCount() > 0) {
                    if (pointViewHolder.serviceList.getVisibility() == 0) {
                        pointAdapter.expandedTags.remove(mapTag);
                        pointViewHolder.serviceList.setVisibility(8);
                        pointViewHolder.expandIcon.setImageDrawable(ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_chevron_right));
                        if (mapTag.getDescription() == null || mapTag.getDescription().length() == 0) {
                            pointViewHolder.descriptionText.setVisibility(8);
                        } else {
                            pointViewHolder.descriptionText.setText(mapTag.getDescription());
                        }
                    } else {
                        pointAdapter.expandedTags.add(mapTag);
                        pointViewHolder.serviceList.setVisibility(0);
                        pointViewHolder.expandIcon.setImageDrawable(ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_expand_more));
                    }
                }
                return;
        }
    }
}

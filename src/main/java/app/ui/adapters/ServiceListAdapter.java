/*
 * Feeds an AdapterView from a list of services through the BaseAdapter contract. getView reuses
 * the supplied row or inflates service_item, then sets dimming by link, the service name, an icon
 * chosen by index from the services string array, and a click listener that is handed this adapter
 * and the service. getItemId returns 0 for every row.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.core.AppCore;
import com.google.android.material.snackbar.a_2;
import kotlin.jvm.functions.Function1;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.service.ServiceItem;

public final class ServiceListAdapter extends BaseAdapter {
    /**
     * Kept by reference; getCount, getItem and getView read it directly.
     */
    public final List services;
    public static final int defaultViewType = 0;
    public Function1 onItemSelected;

    public ServiceListAdapter(List services) {
        this.services = services;
    }

    @Override
    public int getCount() {
        return this.services.size();
    }

    @Override
    public Object getItem(int position) {
        return this.services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no convertView is supplied. A supplied convertView is reused
        // and bound again.
        {
            ServiceItem serviceItem = (ServiceItem) this.services.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item, parent, false);
            }

            // Services without a link are shown dimmed
            String url = serviceItem.getUrl();
            // A null or empty URL gives alpha 0.5; otherwise alpha is set back to 1, which a
            // reused row needs after it showed a dimmed service.
            if (url == null || url.length() == 0) {
                convertView.setAlpha(0.5f);
            } else {
                convertView.setAlpha(1.0f);
            }

            ((TextView) convertView.findViewById(R.id.serviceName)).setText(serviceItem.getName());

            try {
                // The icon index selects a drawable name from the services array
                Context context = AppCore.getAppContext();
                Resources resources = context.getResources();
                // The icon number indexes the services array, and that entry is looked up as a
                // drawable name in the app package; for example, icon 2 uses the third entry.
                int identifier = resources.getIdentifier(
                        context.getResources().getStringArray(R.array.services)[serviceItem.getIcon()],
                        "drawable",
                        AppCore.getAppContext().getPackageName()
                );

                // An unknown name gives identifier 0 and the default icon; an index outside the
                // array throws, and the catch falls back to the same default.
                if (identifier == 0) {
                    ((ImageView) convertView.findViewById(R.id.serviceIcon)).setImageResource(R.drawable.ic_service_default);
                } else {
                    ((ImageView) convertView.findViewById(R.id.serviceIcon)).setImageResource(identifier);
                }
            } catch (Exception e) {
                ((ImageView) convertView.findViewById(R.id.serviceIcon)).setImageResource(R.drawable.ic_service_default);
            }

            // The listener is replaced on every call, so a reused row acts on the service it now
            // shows.
            convertView.setOnClickListener(new a_2(15, this, serviceItem));
        }
        return convertView;
    }

    /** The service tap handler, under the name the shared click listener reads. */
    public final Function1 getOnItemClick() {
        return this.onItemSelected;
    }
}

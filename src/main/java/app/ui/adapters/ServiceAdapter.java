/*
 * Supplies the tiles of a service menu to a list-type view. Each entry in items is an int code
 * that picks the tile's title, icon and opacity. The transport card, trip history and resident
 * card tiles are drawn at half opacity unless the user is registered and network use is allowed. A
 * tap on a tile's card goes to onItemClick with that tile's code, through ServiceClickListener.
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

import androidx.cardview.widget.CardView;

import app.common2.SettingsStore;
import app.common2.SettingsStore2;
import app.core.AppCore;
import kotlin.jvm.functions.Function1;
import app.ui2.TagLogClickListener;

import java.util.List;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;

public final class ServiceAdapter extends BaseAdapter {
    /**
     * Item codes 1 to 5. NONE_ITEM, 0, and any code outside 1 to 5 get an empty title and the
     * default icon.
     */
    private static final int FAQ_ITEM;
    private static final int HISTORY_ITEM;
    private static final int NEWS_ITEM;
    public static final int NONE_ITEM = 0;
    private static final int RESIDENT_CARD;
    private static final int TRANSPORT_CARD_ITEM;
    public final Context context;
    /**
     * Item codes, kept as given. Each entry must be a Number, or the casts in getView fail.
     */
    public final List items;
    /**
     * Optional. It receives the tapped tile's code, and a tap does nothing while it is null.
     */
    public Function1 onItemClick;

    static {
        TRANSPORT_CARD_ITEM = 1;
        HISTORY_ITEM = 2;
        NEWS_ITEM = 3;
        FAQ_ITEM = 4;
        RESIDENT_CARD = 5;
    }

    public ServiceAdapter(Context context, List list) {
        this.items = list;
        this.context = context;
    }

    /**
     * These static getters expose the private codes to code that builds the items list.
     */
    public static final int getFaqItem() {
        return FAQ_ITEM;
    }

    public static final int getHistoryItem() {
        return HISTORY_ITEM;
    }

    public static final int getNewsItem() {
        return NEWS_ITEM;
    }

    public static final int getResidentCard() {
        return RESIDENT_CARD;
    }

    public static final int getTransportCardItem() {
        return TRANSPORT_CARD_ITEM;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Every position returns 0 here and in getItemId. A tile's code is reached only through
        // items.
        return 0;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Only the history branch uses this flag.
        boolean z = true;
        {
            // The click handler stores the position this view is bound for. A view passed back
            // in is reused and bound again.
            View inflate = view != null ? view : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.service_item, viewGroup, false);
            ((CardView) inflate.findViewById(R.id.serviceCard)).setOnClickListener(new ServiceClickListener(i, 0, this));
            TextView textView = (TextView) inflate.findViewById(R.id.serviceName);
            List list = this.items;
            int intValue = ((Number) list.get(i)).intValue();
            Context context = this.context;
            // A chained comparison: 1 is the card, 2 history, 3 news, 4 FAQ and 5 the resident
            // card. Any other code gets an empty title.
            textView.setText(intValue != TRANSPORT_CARD_ITEM ? intValue != HISTORY_ITEM ? intValue != NEWS_ITEM ? intValue != FAQ_ITEM ? intValue != RESIDENT_CARD ? "" : context.getString(R.string.homeHotlinkResidentCardTitle) : context.getString(R.string.homeHotlinkFaqTitle) : context.getString(R.string.homeHotlinkNewsTitle) : context.getString(R.string.homeHotlinkHistoryTitle) : context.getString(R.string.homeHotlinkTransportCardTitle));
            int intValue2 = ((Number) list.get(i)).intValue();
            // Items that need a registered user and network access stay dimmed otherwise
            float f = 0.5f;
            // Opacity example: for code 1 with a registered user but network not allowed, f stays
            // 0.5. News, FAQ and unknown codes fall to the last else and get 1.0.
            if (intValue2 == TRANSPORT_CARD_ITEM) {
                SettingsStore2 store = SettingsStore.store;
                if (SettingsStore2.isRegistered() && App.isNetworkAllowed) {
                    f = 1.0f;
                }
            } else if (intValue2 == HISTORY_ITEM) {
                SettingsStore2 store2 = SettingsStore.store;
                // The same rule as the card branch, written through the flag z.
                if (!SettingsStore2.isRegistered() || !App.isNetworkAllowed) {
                    z = false;
                }
                if (z) {
                    f = 1.0f;
                }
            } else if (intValue2 != NEWS_ITEM && intValue2 != FAQ_ITEM && intValue2 == RESIDENT_CARD) {
                SettingsStore2 store3 = SettingsStore.store;
                if (SettingsStore2.isRegistered() && App.isNetworkAllowed) {
                    f = 1.0f;
                }
            } else {
                f = 1.0f;
            }
            inflate.setAlpha(f);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.serviceIcon);
            int intValue3 = ((Number) list.get(i)).intValue();
            // The default icon covers unknown codes and a resident card drawable that cannot be
            // found.
            int i2 = R.drawable.ic_service_default;
            if (intValue3 == TRANSPORT_CARD_ITEM) {
                i2 = R.drawable.ic_service_card;
            } else if (intValue3 == HISTORY_ITEM) {
                i2 = R.drawable.ic_service_payment;
            } else if (intValue3 == NEWS_ITEM) {
                i2 = R.drawable.ic_service_news;
            } else if (intValue3 != FAQ_ITEM) {
                if (intValue3 == RESIDENT_CARD) {
                    // The resident card icon is optional and looked up by name
                    try {
                        AppCore appCore = App.lock;
                        Resources resources = AppCore.getAppContext().getResources();
                        // getIdentifier returns 0 when no drawable has that name, so the default
                        // icon stays. Any exception during the lookup also leaves the default.
                        int identifier = resources.getIdentifier("ic_service_resident_card", "drawable", AppCore.getAppContext().getPackageName());
                        if (identifier != 0) {
                            i2 = identifier;
                        }
                    } catch (Exception unused) {
                    }
                }
            } else {
                i2 = R.drawable.ic_service_question;
            }
            imageView.setImageResource(i2);
            // This listener goes on the whole tile. Taps that land on the card inside it are
            // handled by the card's own ServiceClickListener.
            inflate.setOnClickListener(new TagLogClickListener(5));
            view = inflate;
        }
        return view;
    }
}

/*
 * One adapter for three selection lists, chosen by viewType when it is built. 0 shows MapListItem
 * rows, 1 shows RegionItem rows, and any other value shows PaymethodItem rows. onCreateViewHolder
 * and onBindViewHolder both branch on that field and ignore RecyclerView's own view type, so the
 * cast in the bind always matches the holder created for it. City and region rows mark the row
 * whose id equals selectedId. Payment rows compare selectedId with the row position instead, and
 * treat a null item as the "new card" row.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import app.common.CommonUtils;
import app.core.AppCore;
import app.common2.AppCoreHolder;
import app.common2.DateFormats;
import app.common2.SettingsStore2;
import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.regex.Pattern;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.info.RegionItem;
import ru.cyvezo.transport.api.models.map.MapListItem;
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem;

public final class SelectionAdapter extends RecyclerView.Adapter {
    public final List items;
    public final int selectedId;
    public final int viewType;

    public Object listener;

    public SelectionAdapter(List list, int i, int i2) {

        super();
        this.viewType = i2;

        // Every viewType stores the list and selectedId the same way; a null list throws here.
        if (i2 != 1) {
            if (i2 != 2) {
                Intrinsics.checkNotNullParameter(list, "list");

                this.items = list;
                this.selectedId = i;

            } else {
                Intrinsics.checkNotNullParameter(list, "list");

                this.items = list;
                this.selectedId = i;
            }

        } else {
            Intrinsics.checkNotNullParameter(list, "list");

            this.items = list;
            this.selectedId = i;
        }

    }

    @Override
    public final int getItemCount() {
        // Every branch returns the list size.
        int i = this.viewType;
        List list = this.items;
        switch (i) {
            case 0:
                return list.size();
            case 1:
                return list.size();
            default:
                return list.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int i;
        int i2 = viewType;
        int i3 = selectedId;
        List list = items;
        switch (i2) {
            case 0:

                CityViewHolder cityHolder = (CityViewHolder) holder;
                Intrinsics.checkNotNullParameter(cityHolder, "holder");
                MapListItem mapListItem = (MapListItem) list.get(position);
                String name = mapListItem.getName();
                Intrinsics.checkNotNullParameter(name, "value");
                cityHolder.nameView.setText(name);
                // 0 is VISIBLE, and 4 is INVISIBLE, so unmarked rows keep the mark's space and
                // every row has the same height.
                if (mapListItem.getId() == i3) {
                    i = 0;
                } else {
                    i = 4;
                }
                cityHolder.selectedMark.setVisibility(i);
                return;
            case 1:

                CityViewHolder2 regionHolder = (CityViewHolder2) holder;
                Intrinsics.checkNotNullParameter(regionHolder, "holder");
                RegionItem regionItem = (RegionItem) list.get(position);
                String name2 = regionItem.getName();
                Intrinsics.checkNotNullParameter(name2, "value");
                regionHolder.nameView.setText(name2);
                if (regionItem.getId() == i3) {
                    i = 0;
                } else {
                    i = 4;
                }
                regionHolder.selectedMark.setVisibility(i);
                return;
            default:

                PaymethodNewCardHolder paymethodHolder = (PaymethodNewCardHolder) holder;
                Intrinsics.checkNotNullParameter(paymethodHolder, "holder");
                PaymethodItem paymethodItem = (PaymethodItem) list.get(position);
                // The last row hides its divider with GONE (8), so no line is drawn below it.
                int lastIndex = list.size() - 1;
                View dividerView = paymethodHolder.dividerView;
                if (position == lastIndex) {
                    dividerView.setVisibility(8);
                } else {
                    dividerView.setVisibility(0);
                }
                ImageView checkView = paymethodHolder.checkView;
                // Here selectedId is a position, not an id: selectedId 2 checks the third row.
                if (i3 == position) {
                    checkView.setVisibility(0);
                } else {
                    checkView.setVisibility(4);
                }
                View newCardView = paymethodHolder.newCardView;
                ImageView logoView = paymethodHolder.logoView;
                TextView numberView = paymethodHolder.numberView;
                TextView expiryView = paymethodHolder.expiryView;
                // A null entry is the "add a new card" row.
                if (paymethodItem != null) {

                    numberView.setVisibility(0);
                    expiryView.setVisibility(0);
                    newCardView.setVisibility(8);
                    // Reads the same item again; a null name throws at the check below.
                    Object obj = list.get(position);
                    Intrinsics.checkNotNull(obj);
                    String name3 = ((PaymethodItem) obj).getName();
                    Intrinsics.checkNotNull(name3);
                    // Pad the masked number to 16 characters, then group it by four
                    while (name3.length() < 16 && name3.contains("*")) {
                        name3 = StringsKt.replaceFirst(name3, "*", "**", false);
                    }
                    // "...." matches any four characters, so "4276********1234" becomes "4276 ****
                    // **** 1234 " with a trailing space; a final run shorter than four characters
                    // gets no space.
                    Pattern compile = Pattern.compile("....");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                    String replaceAll = compile.matcher(name3).replaceAll("$0 ");
                    Intrinsics.checkNotNullExpressionValue(replaceAll, "replaceAll(...)");

                    numberView.setText(replaceAll);
                    // The same grouped text also goes to numberOnlyView, which is shown when there
                    // is no expiry.
                    Pattern compile2 = Pattern.compile("....");
                    Intrinsics.checkNotNullExpressionValue(compile2, "compile(...)");
                    String replaceAll2 = compile2.matcher(name3).replaceAll("$0 ");
                    Intrinsics.checkNotNullExpressionValue(replaceAll2, "replaceAll(...)");
                    TextView numberOnlyView = paymethodHolder.numberOnlyView;
                    numberOnlyView.setText(replaceAll2);
                    String expdate = paymethodItem.getExpdate();
                    Intrinsics.checkNotNull(expdate);
                    // A non-empty expiry shows the number and expiry pair, converted from the
                    // server's month format; an empty one shows only the number view. A null
                    // expiry has already thrown at the check above.
                    if (expdate.length() > 0) {
                        expiryView.setText(SettingsStore2.reformatDate(paymethodItem.getExpdate(), DateFormats.getServerUpToMonth(), DateFormats.getAppExpDate()));
                        expiryView.setVisibility(0);
                        numberView.setVisibility(0);
                        numberOnlyView.setVisibility(8);

                    } else {
                        expiryView.setText("");
                        expiryView.setVisibility(4);
                        numberView.setVisibility(4);
                        numberOnlyView.setVisibility(0);

                    }
                    AppCore core = AppCoreHolder.core;
                    String name4 = paymethodItem.getName();
                    core.getClass();
                    // A drawable resource id for the card type, or 0 when none matches, in which
                    // case the logo is hidden.
                    int matchImage = AppCore.matchCardType(name4);
                    if (matchImage != 0) {
                        logoView.setVisibility(0);
                        AppCore lockC2 = App.lock;
                        Context appContext = AppCore.getAppContext();
                        logoView.setImageDrawable(ContextCompat.getDrawable(appContext, matchImage));
                    } else {
                        logoView.setVisibility(4);

                    }

                } else {

                    // The new-card row hides the number and expiry and shows the add-card view
                    // with the new-card icon.
                    numberView.setVisibility(4);
                    expiryView.setVisibility(4);
                    newCardView.setVisibility(0);
                    logoView.setVisibility(0);
                    AppCore appCore = App.lock;
                    Context appContext2 = AppCore.getAppContext();
                    logoView.setImageDrawable(ContextCompat.getDrawable(appContext2, R.drawable.ic_new_card));
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int i2 = viewType;
        switch (i2) {
            case 0:

                View inflateView = CommonUtils.inflateView(viewGroup, "parent", R.layout.city_item, viewGroup, false);
                Intrinsics.checkNotNull(inflateView);
                return new CityViewHolder(this, inflateView);
            case 1:

                View inflateView2 = CommonUtils.inflateView(viewGroup, "parent", R.layout.region_item, viewGroup, false);
                Intrinsics.checkNotNull(inflateView2);
                return new CityViewHolder2(this, inflateView2);
            default:

                // Used for every viewType other than 0 and 1.
                View inflateView3 = CommonUtils.inflateView(viewGroup, "parent", R.layout.paymethod_bottom_item, viewGroup, false);
                Intrinsics.checkNotNull(inflateView3);
                return new PaymethodNewCardHolder(this, inflateView3);
        }
    }

    /**
     * The row tap handler: a one-argument function (item) for city and region rows, a
     * two-argument one (item, position) for payment method rows.
     */
    public final Object getCallback() {
        return this.listener;
    }
}

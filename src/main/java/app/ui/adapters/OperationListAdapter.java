/*
 * Binds one paged list of OperationItem rows. Each row gets a top spacer on the first row and a
 * sector icon when more than one sector is configured. It also gets a round colour mark for its
 * card, the abbreviated card number, the amount, a status text with its colour, and the creation
 * time. The colour mark comes either from the favourites list or from a chain of lookups through
 * the supplied maps, with a visual-info fallback. Rows slide in once as positions grow past
 * lastAnimatedPosition, with each start delay measured from anchorPosition.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import app.common.CommonUtils;
import app.common2.DateFormats;
import app.common2.DeviceUtils;
import app.common2.FeatureFlags;
import app.common2.SettingsStore2;
import app.core.AppCore;
import androidx.paging.PagingDataAdapter;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.card.CardListItem;
import ru.cyvezo.transport.api.models.card.CardProfileColor;
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem;
import ru.cyvezo.transport.api.models.operation.OperationItem;
import ru.cyvezo.transport.virtualcard.CardColor;
import ru.cyvezo.transport.virtualcard.CardProfile;
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo;

public final class OperationListAdapter extends PagingDataAdapter {
    /**
     * Position that animation delays are counted from; a row at this position starts at once.
     */
    public int anchorPosition;
    /**
     * Row tap handler; it stays null until set from outside, since the constructor leaves it
     * unset.
     */
    public Function1 listener;
    /** Retries the failed page load; the screen sets it (a load-state row's retry calls it). */
    public kotlin.jvm.functions.Function0 onRetry;
    public final Context context;
    /**
     * Read as FavoriteCardItem entries when choosing a card colour, not as the paged operations
     * themselves.
     */
    public final List operations;
    /**
     * VirtualCardVisualInfo keyed by card number, used last when no profile colour is found.
     */
    public final HashMap cardInfoByNumber;
    /**
     * With profilesById, colorsById and cardListItemsByKey this forms the lookup chain: card key
     * to profile id, profile id to CardProfile, the profile's colour id to CardColor.
     */
    public final HashMap cardKeyToProfileId;
    public final HashMap profilesById;
    public final HashMap colorsById;
    public final HashMap cardListItemsByKey;
    /**
     * Starts at -1 so that position 0 is animated too.
     */
    public int lastAnimatedPosition;
    /**
     * Locale.US fixes the decimal separator to a dot; "#.##" drops trailing zeros and keeps at
     * most two decimals.
     */
    public final DecimalFormat amountFormat;

    public OperationListAdapter(Context context, List items, HashMap cardInfoByNumber, HashMap cardKeyToProfileId, HashMap profilesById, HashMap colorsById, HashMap cardListItemsByKey) {
        super(OperationDiffCallback.DIFF_CALLBACK);
        this.context = context;
        this.operations = items;
        this.cardInfoByNumber = cardInfoByNumber;
        this.cardKeyToProfileId = cardKeyToProfileId;
        this.profilesById = profilesById;
        this.colorsById = colorsById;
        this.cardListItemsByKey = cardListItemsByKey;
        this.lastAnimatedPosition = -1;
        this.amountFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OperationViewHolder viewHolder = (OperationViewHolder) holder;
        // A null item, a page placeholder, skips all binding, but the animation below still runs
        // for it.
        if (getItem(position) != null) {
            View topPaddingView = viewHolder.topPaddingView;
            if (position == 0) {
                topPaddingView.setVisibility(View.VISIBLE);
            } else {
                topPaddingView.setVisibility(View.GONE);
            }
            OperationItem virtualCard = (OperationItem) getItem(position);
            // With one sector or none, the icon is hidden rather than showing the same image on
            // every row.
            if (FeatureFlags.getCardSectors().size() > 1) {
                try {
                    Context context = this.context;
                    Resources resources = context.getResources();
                    // The drawable is found by name at runtime; for example, sector 3 looks up
                    // ic_transaction_history_sector_3.
                    String format = "ic_transaction_history_sector_" + virtualCard.getSector();
                    int resourceId = resources.getIdentifier(format, "drawable", context.getPackageName());
                    if (resourceId != 0) {
                        viewHolder.sectorImage.setImageResource(resourceId);
                    } else {
                        // getIdentifier returns 0 for a missing drawable; throwing sends that case
                        // to the same default icon as any other failure.
                        throw new Exception();
                    }
                } catch (Exception e) {
                    viewHolder.sectorImage.setImageResource(R.drawable.ic_transaction_history_sector_def);
                }
                viewHolder.sectorImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sectorImage.setVisibility(View.GONE);
            }
            String cardNumber = virtualCard.getNumber();
            ShapeDrawable iconColorDrawable2;
            // Mode 2 takes its colour from the card profile chain; every other mode uses the
            // favourites list.
            if (virtualCard.getMode() != 2) {
                // the last favourite with this number decides the colour, 0 when it has none
                int favoriteColor = 0;
                Iterator favorites = this.operations.iterator();
                while (favorites.hasNext()) {
                    FavoriteCardItem favorite = (FavoriteCardItem) favorites.next();
                    if (Objects.equals(cardNumber, favorite.getNumber())) {
                        Integer favoriteColorValue = favorite.getColor();
                        favoriteColor = favoriteColorValue != null ? favoriteColorValue : 0;
                    }
                }
                iconColorDrawable2 = DeviceUtils.createCardRoundIcon(favoriteColor);
            } else {
                // Any null along the chain yields null lookups rather than an exception, and a
                // thrown exception is swallowed; either way color stays null and the fallback
                // below is used.
                String color = null;
                try {
                    Iterable filter = this.cardListItemsByKey.entrySet();
                    Iterator it = filter.iterator();
                    Object element;
                    do {
                        if (!it.hasNext()) {
                            element = null;
                            break;
                        }
                        element = it.next();
                    } while (!Objects.equals(((CardListItem) ((Map.Entry) element).getValue()).getNumber(), cardNumber));

                    Map.Entry cardItem = (Map.Entry) element;
                    // With no matching entry the lookup key is null, which a HashMap accepts, and
                    // the profile normally comes back null.
                    CardProfile profile = (CardProfile) this.profilesById.get(this.cardKeyToProfileId.get(cardItem != null ? (String) cardItem.getKey() : null));
                    CardProfileColor profileColor;
                    Integer idd;
                    if (profile != null && (profileColor = profile.getColor()) != null) {
                        idd = profileColor.getId();
                    } else {
                        idd = null;
                    }
                    CardColor cardColor = (CardColor) this.colorsById.get(idd);

                    if (cardColor != null) {
                        color = cardColor.getDefault();
                    }
                } catch (Exception e) {
                }

                // An empty or missing profile colour falls back to the card's visual info, and to
                // colour 0 when none is stored for that number.
                if (color != null && color.length() != 0) {
                    iconColorDrawable2 = DeviceUtils.createColorRoundIcon(color);
                } else {
                    VirtualCardVisualInfo colorDrawableNoInfo = (VirtualCardVisualInfo) this.cardInfoByNumber.get(cardNumber);
                    iconColorDrawable2 = DeviceUtils.createVirtualCardRoundIcon(colorDrawableNoInfo != null ? colorDrawableNoInfo.getColor() : 0);
                }
            }
            viewHolder.cardColor.setBackground(iconColorDrawable2);

            String cardNumberAbbrev = SettingsStore2.abbreviate(virtualCard.getNumber(), true);
            TextView cardNumberView = viewHolder.cardNumber;
            cardNumberView.setText(cardNumberAbbrev);
            // The amount is divided by 100 and formatted, e.g. 12345 gives "123.45 ₽" and 5000
            // gives "50 ₽".
            String amountFormatted = this.amountFormat.format(Float.valueOf(virtualCard.getAmount() / 100.0f)) + " ₽";
            TextView amountView = viewHolder.operationAmount;
            amountView.setText(amountFormatted);
            String operationStatus;
            TextView operationStatusView;
            String dateFormatted;
            TextView dateView;
            // Groups of raw status codes share one label; codes 200 to 202 use the operation type
            // instead (type 1 gives the change text, any other type the add text); an unlisted
            // code gives an empty label.
            switch (virtualCard.getStatus()) {
                case 0:
                    operationStatus = this.context.getString(R.string.operationStatusCreate);
                    break;
                case 1:
                    operationStatus = this.context.getString(R.string.operationStatusPaid);
                    break;
                case 2:
                case 3:
                    operationStatus = this.context.getString(R.string.operationStatusError);
                    break;
                case 100:
                case 101:
                case 102:
                case 103:
                    operationStatus = this.context.getString(R.string.operationStatusCancel);
                    break;
                case 200:
                case 201:
                case 202:
                    if (virtualCard.getType() == 1) {
                        operationStatus = this.context.getString(R.string.operationTypeChange);
                    } else {
                        operationStatus = this.context.getString(R.string.operationTypeAdd);
                    }
                    break;
                default:
                    operationStatus = "";
            }

            operationStatusView = viewHolder.operationStatus;
            operationStatusView.setText(operationStatus);
            // Only statuses 2 to 199 use the error colour, so the cancel codes 100 to 103 are red
            // as well as 2 and 3; an unlisted code such as 50 gets an empty label in the error
            // colour.
            if (2 > virtualCard.getStatus() || virtualCard.getStatus() >= 200) {
                int colorResId = R.color.operationListItemStatusDefaultColor;
                AppCore appCore = App.lock;
                CommonUtils.setTextColorFromResource(colorResId, operationStatusView);
            } else {
                int colorResId = R.color.operationListItemStatusErrorColor;
                AppCore appCore = App.lock;
                CommonUtils.setTextColorFromResource(colorResId, operationStatusView);
            }

            dateFormatted = virtualCard.getCreated();
            // Creation time arrives in the server-full format and is shown in the app's full
            // date-time format.
            String operationTimeFormatted = SettingsStore2.reformatDate(dateFormatted, DateFormats.getServerFull(), DateFormats.getAppFull());
            dateView = viewHolder.operationTime;
            dateView.setText(operationTimeFormatted);
        }

        // Animating only positions beyond the last animated one means scrolling back up does not
        // replay the entry animation.
        if ((position > this.lastAnimatedPosition)) {
            AppCore appCore = App.lock;
            Animation animation = AnimationUtils.loadAnimation(AppCore.getAppContext(), R.anim.orders_up_from_bottom);
            int totalCardsCount = this.anchorPosition;
            // The delay is the distance from anchorPosition times 25 ms, always positive: position
            // 7 with anchor 3 gives (4 × 100) / 4 = 100 ms, and position 1 with the same anchor
            // gives 50 ms.
            int offsetPosition = (viewHolder.getAbsoluteAdapterPosition() - totalCardsCount) * 100;
            int orderPosition = offsetPosition / 4;
            animation.setStartOffset(Math.abs(orderPosition));
            animation.setAnimationListener(new AnimationEndListener(this, 1));
            viewHolder.itemView.startAnimation(animation);

            this.lastAnimatedPosition = position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.operation_item, parent, false);
        return new OperationViewHolder(this, inflatedView);
    }

    /** The row tap handler, under the name the shared click listener reads. */
    public final Function1 getOnOperationClick() {
        return this.listener;
    }
}

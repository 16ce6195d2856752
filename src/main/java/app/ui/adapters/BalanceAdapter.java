/*
 * Binds each card check result to a balance page showing the sector's description and title, the
 * add and pay buttons, and a warning about creating operations. onBindViewHolder looks up the
 * item's sector in the per-sector operation info and sync cache given to the constructor. It also
 * reads app-wide feature flags and the configured special sectors to decide which controls appear.
 * Tap handlers live in the public Function1 fields, which stay null until assigned, and the
 * primary/secondary accessors are other names for the add and pay handlers.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.common.CommonUtils;
import app.common2.FeatureFlags;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import ru.cyvezo.transport.BuildConfig;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.app.AppFeatures;
import ru.cyvezo.transport.api.models.card.CardCheckResult;
import ru.cyvezo.transport.api.models.card.CardOperationItem;
import ru.cyvezo.transport.api.models.card.CardOptions;
import ru.cyvezo.transport.api.models.card.CardSectorItem;
import ru.cyvezo.transport.api.models.card.SectorOperationInfo;
import ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus;

public final class BalanceAdapter extends RecyclerView.Adapter {
   public final Context context;
   public final List<CardCheckResult> items;
   /**
    * Operation info keyed by sector number; a sector with no entry takes the null-info branch of
    * the warning logic in onBindViewHolder.
    */
   public final HashMap<Integer, SectorOperationInfo> sectorOperationsInfo;
   public final boolean showConvertAction;
   public final boolean allowOperations;
   /**
    * Per-sector flag where only an entry equal to Boolean.TRUE counts, so a missing or false entry
    * hides the create-operation warning when info exists.
    */
   public final HashMap<Integer, Boolean> sectorsSyncCache;
   /**
    * Also lets the pay button appear without showConvertAction, and keeps the warning card visible
    * for special sectors.
    */
   public final boolean hideUnavailable;
   public final VirtualCardExpDateStatus virtualCardExpDateStatus;
   public final String virtualCardExpDate;
   public Function1 onOperationClick;
   public Function1 onSectorClick;
   /** The add (top-up) button of a sector page; gets the page's sector. */
   public Function1 onAddClick;
   /** A virtual card's pages also show its expiry warning. */
   public final boolean isVirtualCard;

   public BalanceAdapter(Context context,
                         ArrayList<CardCheckResult> elements,
                         HashMap<Integer, SectorOperationInfo> sectorOperationsInfo,
                         boolean showConvertAction,
                         boolean allowOperations,
                         HashMap<Integer, Boolean> sectorsSyncCache,
                         boolean hideUnavailable,
                         VirtualCardExpDateStatus virtualCardExpDateStatus,
                         String virtualCardExpDate) {
      super();
      this.context = context;
      this.items = elements;
      this.sectorOperationsInfo = sectorOperationsInfo;
      this.showConvertAction = showConvertAction;
      this.allowOperations = allowOperations;
      this.sectorsSyncCache = sectorsSyncCache;
      this.hideUnavailable = hideUnavailable;
      this.virtualCardExpDateStatus = virtualCardExpDateStatus;
      this.virtualCardExpDate = virtualCardExpDate;
      // The screens pass true here exactly for a virtual card.
      this.isVirtualCard = hideUnavailable;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = CommonUtils.inflateView(parent, "parent", R.layout.balance_item, parent, false);
      return new BalanceViewHolder(this, view);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      BalanceViewHolder vh = (BalanceViewHolder) holder;
      CardCheckResult item = this.items.get(position);
      Integer sector = item.getState().getSector();
      // Null when no operation info was recorded for this sector.
      SectorOperationInfo info = this.sectorOperationsInfo.get(sector);
      String description = item.getState().getDescription();
      vh.balanceText.setText(description);
      Context context = this.context;
      String title = context.getString(R.string.cardBalanceTitle);
      TextView titleView = vh.balanceTitle;
      titleView.setText(title);
      // With several sectors the title shows the sector's own name
      if (FeatureFlags.getCardSectors().size() > 1) {
         for (CardSectorItem sectorItem : (List<CardSectorItem>) FeatureFlags.getCardSectors()) {
            // When several entries share the sector, the last match's name is the one left in the
            // title.
            if (sectorItem.getSector() == item.getState().getSector()) {
               titleView.setText(sectorItem.getName());
            }
         }
      }

      View payButton = vh.payButton;
      // Both buttons start GONE (8) because holders are reused; the loop below only ever turns
      // them VISIBLE (0).
      payButton.setVisibility(8);
      View addButton = vh.addButton;
      addButton.setVisibility(8);
      CardOptions options = item.getOptions();
      List operations = options != null ? options.getAvailableOperations() : null;
      boolean hideUnavailable = this.hideUnavailable;
      if (operations != null) {
         // Purchasing must be enabled at all, and then one of the two purchase flags or this
         // adapter's allowOperations must hold.
         if (FeatureFlags.hasAnyCardPurchase()
                 && (FeatureFlags.hasCardPurchaseZero() || FeatureFlags.hasCardPurchaseTwo() || this.allowOperations)) {
            for (CardOperationItem operation : item.getOptions().getAvailableOperations()) {
               // Type 0 operations reveal the add button.
               if (operation.getType() == 0) {
                  addButton.setVisibility(0);
               }

               if (operation.getType() == 1) {
                  int cardConvertValue;
                  // A missing or unreadable cardConvert setting skips this operation instead of
                  // failing the whole bind.
                  try {
                     AppFeatures features = FeatureFlags.features;
                     Integer cardConvert = features.getCardConvert();
                     if (cardConvert == null) {
                        continue;
                     }
                     cardConvertValue = cardConvert;
                  } catch (Exception e) {
                     continue;
                  }

                  // Example: cardConvert 1 with showConvertAction false but hideUnavailable true
                  // still shows pay; cardConvert 0 never does.
                  if (cardConvertValue == 1 && (this.showConvertAction || hideUnavailable)) {
                     payButton.setVisibility(0);
                  }
               }
            }
         }
      }

      CardOptions currentOptions = item.getOptions();
      Collection availableOperations = currentOptions != null ? currentOptions.getAvailableOperations() : null;
      int[] specialSectors = BuildConfig.SPECIAL_SECTORS;
      // The create-operation warning only matters when the card offers no operations; otherwise it
      // is hidden.
      if (availableOperations == null || availableOperations.isEmpty()) {
         TextView warning = vh.createWarning;
         // Without info: with purchase enabled, a sector that is not special and a status other
         // than EXPIRED, the unavailable text is shown. An EXPIRED card keeps the text but hides
         // it, and a special sector gets empty text and is hidden.
         if (info == null) {
            warning.setText(FeatureFlags.hasAnyCardPurchase() && !ArraysKt.contains(specialSectors, item.getState().getSector())
                    ? context.getResources().getString(R.string.cardBalanceCreateOperationUnavailable) : "");
            if (FeatureFlags.hasAnyCardPurchase()
                    && this.virtualCardExpDateStatus != VirtualCardExpDateStatus.EXPIRED
                    && !ArraysKt.contains(specialSectors, item.getState().getSector())) {
               warning.setVisibility(0);
            } else {
               warning.setVisibility(8);
            }
         } else {
            Integer syncSector = item.getState().getSector();
            // With info, the warning shows only when the sector is TRUE in the sync cache and the
            // recorded operation id is null or not positive; for example id 0 shows it, id 5 hides
            // it.
            if (Objects.equals(this.sectorsSyncCache.get(syncSector), Boolean.TRUE)
                    && (info.getOperationId() == null || info.getOperationId().intValue() <= 0)) {
               warning.setText(context.getResources().getString(R.string.cardBalanceCreateOperationWarning));
               warning.setVisibility(0);
            } else {
               warning.setVisibility(8);
            }
         }
      } else {
         vh.createWarning.setVisibility(8);
      }

      // Special sectors lose the warning card unless hideUnavailable is set.
      if (!hideUnavailable && ArraysKt.contains(specialSectors, item.getState().getSector())) {
         vh.warningCard.setVisibility(8);
      }
   }

   @Override
   public final int getItemCount() {
      // One page for each card check result in the list given to the constructor.
      return this.items.size();
   }

   /** The screen's name for the add (top-up) handler: onAddClick. */
   public final Function1 getPrimaryListener() {
      return this.onAddClick;
   }

   /**
    * Writes the same field that getPrimaryListener reads, so setting the handler under either name
    * replaces it under the other.
    */
   public final void setPrimaryListener(Function1 listener) {
      this.onAddClick = listener;
   }

   /** The screen's name for the pay handler: onOperationClick. */
   public final Function1 getSecondaryListener() {
      return this.onOperationClick;
   }

   /**
    * Writes the same field as onOperationClick, so both names refer to a single pay handler.
    */
   public final void setSecondaryListener(Function1 listener) {
      this.onOperationClick = listener;
   }
}

/*
 * Shows one bottom sheet at a time for card screens: either a favorite-card picker or a
 * virtual-card sheet. Both show methods first dismiss the sheet held in the shared sheet field if
 * it is visible. They then build the new fragment, store it in that field, attach listeners that
 * call back into this launcher, and show it through the stored FragmentManager. The virtual-card
 * path also reads three LiveData maps from the parent view model to decide whether the card has a
 * default color.
 */
package app.ui;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;

import app.callbacks.CallbackHandler;
import app.common2.FeatureFlags;
import app.flow.CardActionHandler;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyvezo.transport.api.models.card.CardProfileColor;
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import ru.cyvezo.transport.virtualcard.CardColor;
import ru.cyvezo.transport.virtualcard.CardProfile;
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo;

public final class BottomSheetLauncher {

    /**
     * Most recently shown sheet; it is null until the first show call and is replaced by every
     * show.
     */
    public ComponentFragment2 sheet;
    public final int containerId;

    public final Context context;
    public final FragmentManager activity;

    /**
     * Held as a plain ViewModel because either constructor may supply it; showVirtualCardSheet
     * casts it to VirtualCardViewModel before reading it.
     */
    public final ViewModel parentViewModel;

    /**
     * Replaces any visible sheet with a favorite-card dialog built from the given cards, the card
     * numbers from FeatureFlags and the current selection; only the cards list is null-checked.
     */
    public final void showFavoriteSheet(
            List list,
            String selectedCardNumber,
            String selectedCardName,
            Integer selectedProductId,
            boolean forSingleCardPurchase) {
        Intrinsics.checkNotNullParameter(list, "cards");
        Fragment favoriteSheet = (AddCardDialogFragment) this.sheet;
        if (favoriteSheet != null) {
            Intrinsics.checkNotNull(favoriteSheet);
            // Only a visible sheet is dismissed; a sheet that exists but is hidden is not
            // dismissed, and its reference is overwritten below.
            if (favoriteSheet.isVisible()) {
                BottomSheetDialogFragment visibleSheet = (AddCardDialogFragment) this.sheet;
                if (visibleSheet != null) {
                    visibleSheet.dismiss();
                }
            }
        }
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        List cardNumbers = FeatureFlags.getCardNumbers();
        AddCardDialogFragment favoriteCardDialogFragment = new AddCardDialogFragment(
                list,
                cardNumbers, selectedCardNumber, selectedCardName, selectedProductId, forSingleCardPurchase, this.containerId);
        // Stored before show so that a later call can find and dismiss this sheet.
        this.sheet = favoriteCardDialogFragment;
        // The forSingleCardPurchase flag is handed to the click handler together with this
        // launcher.
        favoriteCardDialogFragment.setCardListener(new FavoriteCardClickHandler(forSingleCardPurchase, this));
        favoriteCardDialogFragment.setCardNameListener(new CallbackHandler(this, 14));
        favoriteCardDialogFragment.show(this.activity, "FavoriteBottomSheetDialogFragment");
    }

    /**
     * Replaces any visible sheet with a virtual-card sheet; the fourth constructor argument is
     * true only when a default color string is found for virtualCardId.
     */
    public final void showVirtualCardSheet(String virtualCardId, String uniqueNumber, VirtualCardVisualInfo selectedCardInfo) {
        ViewModel viewModel = this.parentViewModel;
        Intrinsics.checkNotNullParameter(virtualCardId, "vid");
        Intrinsics.checkNotNullParameter(uniqueNumber, "number");
        Fragment virtualCardSheet = (VirtualCardBottomSheetFragment) this.sheet;
        if (virtualCardSheet != null) {
            Intrinsics.checkNotNull(virtualCardSheet);
            if (virtualCardSheet.isVisible()) {
                BottomSheetDialogFragment visibleSheet = (VirtualCardBottomSheetFragment) this.sheet;
                if (visibleSheet != null) {
                    visibleSheet.dismiss();
                }
            }
        }
        // Resolved by chaining lookups. The status map gives the profile id for virtualCardId, the
        // extend-prices map gives the CardProfile for that id, its color gives a color id, and the
        // issue-prices map gives the CardColor whose default string is used. For example,
        // virtualCardId "A" maps to profile 7, whose color id is 2; if colors holds key 2, that
        // CardColor's default is used. A missing link at any step leaves the value null.
        String defaultColor = null;
        try {
            Map colors = (HashMap) ((VirtualCardViewModel) viewModel).getIssuePricesLive().getValue();
            if (colors != null) {
                Map profiles = (HashMap) ((VirtualCardViewModel) viewModel).getExtendPricesLive().getValue();
                Integer id;
                if (profiles != null) {
                    HashMap profileIds = (HashMap) ((VirtualCardViewModel) viewModel).getStatusMapLive().getValue();
                    // When the status map is absent the lookup key is null, which a HashMap
                    // accepts and which normally finds no entry.
                    CardProfile cardProfile = (CardProfile) profiles.get(profileIds != null ? (Integer) profileIds.get(virtualCardId) : null);
                    if (cardProfile != null) {
                        CardProfileColor color = cardProfile.getColor();
                        if (color != null) {
                            id = color.getId();
                        } else {
                            id = null;
                        }
                    } else {
                        id = null;
                    }
                } else {
                    id = null;
                }
                CardColor cardColor = (CardColor) colors.get(id);
                if (cardColor != null) {
                    defaultColor = cardColor.getDefault();
                }
            }
        } catch (Exception unused) {
        }
        // Any failure in the lookups above leaves defaultColor null, so the sheet still opens with
        // the flag false. This includes the cast failing when the launcher was built with a
        // FavoriteCardsViewModel.
        VirtualCardBottomSheetFragment virtualCardBottomSheetFragment = new VirtualCardBottomSheetFragment(virtualCardId, uniqueNumber, selectedCardInfo, defaultColor != null, this.containerId);
        this.sheet = virtualCardBottomSheetFragment;
        // Both callbacks receive this launcher, so events from the sheet are routed back to it.
        virtualCardBottomSheetFragment.viewState = new CallbackHandler(this, 25);
        virtualCardBottomSheetFragment.cardActionHandler = new CardActionHandler(this, 3);
        virtualCardBottomSheetFragment.show(this.activity, "VirtualCardBottomSheetDialogFragment");
    }

    /**
     * Constructor for virtual-card screens; only this view model type lets showVirtualCardSheet
     * read the color maps.
     */
    public BottomSheetLauncher(FragmentManager activity, int containerId, VirtualCardViewModel parentViewModel, Context context) {
        Intrinsics.checkNotNullParameter(parentViewModel, "parentViewModel");
        this.activity = activity;
        this.containerId = containerId;
        this.parentViewModel = parentViewModel;
        this.context = context;
    }

    /**
     * Constructor for favorite-card screens; the view model is stored, but showFavoriteSheet does
     * not read it.
     */
    public BottomSheetLauncher(FragmentManager activity, int containerId, FavoriteCardsViewModel parentViewModel, Context context) {
        Intrinsics.checkNotNullParameter(parentViewModel, "parentViewModel");
        this.activity = activity;
        this.containerId = containerId;
        this.parentViewModel = parentViewModel;
        this.context = context;
    }
}

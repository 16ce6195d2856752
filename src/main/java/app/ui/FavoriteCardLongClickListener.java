/*
 * Long-press handler for one saved card. It opens the favorite-card sheet through the fragment's
 * pagerAdapter, passing the fragment's full cardList plus the pressed card's number, name and
 * color.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem;

public final class FavoriteCardLongClickListener implements View.OnLongClickListener {
    public final CardNumberFragment fragment;
    public final FavoriteCardItem card;

    public FavoriteCardLongClickListener(CardNumberFragment fragment, FavoriteCardItem card) {
        this.fragment = fragment;
        this.card = card;
    }

    /** For callers holding the saved cards untyped (CardNumberFragment.cardList): each is a FavoriteCardItem. */
    public FavoriteCardLongClickListener(CardNumberFragment fragment, Object card) {
        this(fragment, (FavoriteCardItem) card);
    }

    @Override
    public final boolean onLongClick(View v) {
        CardNumberFragment fragment = this.fragment;
        FavoriteCardItem card = this.card;
        BottomSheetLauncher bottomSheetLauncher = fragment.pagerAdapter;
        // Throws UninitializedPropertyAccessException, under the name
        // mFavoriteCardBottomSheetDialogViewer, if the fragment has not set pagerAdapter yet.
        if (bottomSheetLauncher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFavoriteCardBottomSheetDialogViewer");
            throw null;
        }
        bottomSheetLauncher.showFavoriteSheet(fragment.cardList, card.getNumber(), card.getName(), card.getColor(), true);
        // Returning true consumes the long press, so the view does not also handle it as a click.
        return true;
    }
}

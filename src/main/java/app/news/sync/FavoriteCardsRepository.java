package app.news.sync;

import app.cards.CardLocalSource;

/**
 * The favourite cards controller every view model reaches through WorkersHolder: holds the
 * favourite cards source (app.cards.FavoriteCardsRepository behind the session check), fixed at
 * construction. The favourite card tasks of this package read it as localSource or cardSource.
 */
public final class FavoriteCardsRepository {
    public final CardLocalSource localSource;

    public FavoriteCardsRepository(CardLocalSource cardLocalSource) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cardLocalSource, "localSource");
        this.localSource = cardLocalSource;
    }

    /** The same source under the name the list reorder task reads. */
    public final CardLocalSource getCardSource() {
        return localSource;
    }
}

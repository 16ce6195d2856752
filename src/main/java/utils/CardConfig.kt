package utils

import app.common2.FeatureFlags
import app.common2.SettingsStore2
import ru.cyvezo.transport.api.models.card.CardSectorItem

/** The card settings of the region as the balance screen asks for them (read from FeatureFlags). */
object CardConfig {

    /** The favourite cards list is on in this region. */
    @JvmStatic
    fun isFavoritesEnabled(): Boolean = FeatureFlags.isFavoriteListEnabled()

    /** One more card fits into [favorites] (no limit, or fewer cards than the limit). */
    @JvmStatic
    fun canAddFavorite(favorites: List<*>): Boolean = FeatureFlags.isFavoriteLimitExceeded(favorites)

    /** The same check for a favourites value held untyped (a LiveData<Any?> value); a non-list counts as no favourites. */
    @JvmStatic
    fun canAddFavorite(favorites: Any): Boolean = canAddFavorite(favorites as? List<*> ?: emptyList<Any>())

    /** The sectors of the card the region supports, in their order. */
    @JvmStatic
    fun getSupportedSectors(): List<CardSectorItem> = FeatureFlags.getCardSectors()
}

/** A card number grouped for reading ("1234 5678 9012"), or shortened when [short] is set. */
fun formatCardNumber(number: String?, short: Boolean): String = SettingsStore2.abbreviate(number, short)

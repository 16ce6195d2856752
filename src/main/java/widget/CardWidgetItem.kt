package widget

import ru.cyvezo.transport.api.models.card.CardSectorItem
import ru.cyvezo.transport.virtualcard.CardProfile

/**
 * A virtual card offered by the widget configuration screens (CardWidgetConfigureActivity,
 * CardWidgetShortcutConfigureActivity) and listed by CardListAdapter: the card id, its [number],
 * the name the user gave it ([description], the profile name is shown when empty), the sectors
 * whose state it keeps, its colour ([color], hex with or without '#') and its profile.
 */
class CardWidgetItem(
    @JvmField val cardId: String,
    cardNumber: String,
    cardName: String?,
    @JvmField val sectors: List<CardSectorItem>,
    cardColor: String,
    cardProfile: CardProfile?,
) {
    @JvmField val number: String = cardNumber
    @JvmField val description: String? = cardName
    @JvmField val color: String = cardColor
    @JvmField val profile: CardProfile? = cardProfile
}

/*
 * Looks up the card's profile id through the activity's card worker, then fetches that profile and
 * stores it in the shared reference for the caller to read after load returns.
 */
package app.ui2

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.activity.CardWidgetShortcutConfigureActivity

class CardProfileLoader2(
    private val activity: CardWidgetShortcutConfigureActivity,
    private val cardNumber: String?,
    private val profileRef: Ref.ObjectRef<Any?>
) {
    suspend fun load() {
        // cardNumber must be non-null here or the call throws before any lookup.
        val profileId = activity.cardWorker().getCardProfileInfo(cardNumber!!)
        "profileId = $profileId".also { }
        profileRef.element = activity.cardWorker().getCardProfile(profileId)
        "profile = ${profileRef.element}".also { }
    }
}

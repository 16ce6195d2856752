/*
 * Suspending loader that resolves a card number into its profile and writes the result into the
 * shared reference.
 */
package app.ui2

import ru.cyvezo.transport.virtualcard.CardProfile
import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.activity.CardWidgetConfigureActivity

class CardProfileLoader(
    private val activity: CardWidgetConfigureActivity,
    private val cardNumber: String?,
    private val profileRef: Ref.ObjectRef<CardProfile?>
) {
    suspend operator fun invoke() {
        // A null cardNumber throws here, before the worker is called.
        val cardProfileInfo =
            activity.cardWorker.getCardProfileInfo(cardNumber!!)
        profileRef.element = activity.cardWorker.getCardProfile(cardProfileInfo)
    }
}

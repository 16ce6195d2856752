/*
 * Looks up a card's vid by its number through the view model's card worker and stores it in a
 * shared ObjectRef; on any exception the ref keeps whatever value it had before.
 */
package app.ui

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.fragment.VirtualCardViewModel

class CardNumberLookup(
    val resultRef: Ref.ObjectRef<Any?>,
    val viewModel: VirtualCardViewModel,
    val cardNumber: String
) {
    suspend fun lookup() {
        try {
            resultRef.element = viewModel.cardServices.virtualCipurseCardWorker.findCardVidByNumber(cardNumber)
        } catch (ignored: Exception) {
        }
    }
}

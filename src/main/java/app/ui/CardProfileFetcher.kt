package app.ui

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.fragment.VirtualCardViewModel

class CardProfileFetcher(
    val profileRef: Ref.ObjectRef<Any?>,
    val model: VirtualCardViewModel,
    val cardId: Int,
) {
    // A failed read leaves the reference unchanged.
    suspend fun fetch() {
        // CancellationException is an Exception, so cancellation thrown by the call is swallowed
        // here as well.
        try {
            val worker = model.cardServices.cipurseCardWorker
            val profile = worker.getCardProfile(cardId)
            profileRef.element = profile
        } catch (ignored: Exception) {
        }
    }
}

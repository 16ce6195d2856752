package app.ui

import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.fragment.VirtualCardViewModel

class CardProfileFetcher(
    val profileRef: Ref.ObjectRef<Any?>,
    val model: VirtualCardViewModel,
    val cardId: Int,
) {
    // A failed read leaves the reference unchanged.
    suspend fun fetch() {
        // CancellationException is an Exception, so cancellation thrown by the call is rethrown
        // before other exceptions are ignored.
        try {
            val worker = model.cardServices.cipurseCardWorker
            val profile = worker.getCardProfile(cardId)
            profileRef.element = profile
        } catch (e: CancellationException) {
            throw e
        } catch (ignored: Exception) {
        }
    }
}

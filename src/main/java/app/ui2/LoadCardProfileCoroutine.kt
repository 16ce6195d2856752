/*
 * Asks the activity's card worker for profile info by key, resolves that info to a card profile
 * and stores it in the holder, where the caller reads it once this suspend call returns.
 */
package app.ui2

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.activity.CardWidgetConfigureActivity

class LoadCardProfileCoroutine(
    private val activity: CardWidgetConfigureActivity,
    private val profileKey: String,
    private val holder: Ref.ObjectRef<Any?>,
) {
    suspend fun run() {
        val info = activity.cardWorker.getCardProfileInfo(profileKey)
        val worker = activity.cardWorker
        this.holder.element = worker.getCardProfile(info)
    }
}

/*
 * Loads a card profile in two steps through the activity's cardWorker: the info looked up by
 * profileName feeds getCardProfile. The result is stored in the shared resultRef for the caller to
 * read once run completes.
 */
package app.ui2

import ru.cyvezo.transport.activity.CardWidgetShortcutConfigureActivity
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker

/**
 * Загружает профиль карты через [VirtualCipurseCardWorker] и кладёт результат в [resultRef].
 */
class CardProfileLoadJob(
    private val activity: CardWidgetShortcutConfigureActivity,
    private val profileName: String,
    private val resultRef: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
) {

    suspend fun run() {
        var profile = this.activity.cardWorker.getCardProfileInfo(this.profileName)
        this.resultRef.element = this.activity.cardWorker.getCardProfile(profile)
    }
}

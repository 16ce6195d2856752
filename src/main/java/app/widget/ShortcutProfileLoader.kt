/*
 * Resolves a profile id by key through the shortcut widget's worker and stores that card profile
 * in profileRef, which is left unchanged when none exists.
 */
package app.widget

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.widget.CardShortcutWidget

public suspend fun loadShortcutProfile(
    widget: CardShortcutWidget,
    profileKey: String,
    profileRef: Ref.ObjectRef<CardProfile>
) {
    val profileId: Int = widget.worker.getCardProfileInfo(profileKey)
    val profile: CardProfile = widget.worker.getCardProfile(profileId) ?: return
    profileRef.element = profile
}

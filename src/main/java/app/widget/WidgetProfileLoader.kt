/*
 * Resolves a profile id by key through the widget's worker and puts that card profile into
 * profileRef, which is left untouched when none is found.
 */
package app.widget

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.widget.CardWidget

public suspend fun loadWidgetProfile(
    widget: CardWidget,
    profileKey: String,
    profileRef: Ref.ObjectRef<CardProfile>
) {
    val profileId: Int = widget.worker.getCardProfileInfo(profileKey)
    val profile: CardProfile = widget.worker.getCardProfile(profileId) ?: return
    profileRef.element = profile
}

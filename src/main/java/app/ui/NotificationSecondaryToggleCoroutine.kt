package app.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.fragment.NotificationsFragmentViewModel

/**
 * The e-mail news switch (NotificationSwitchListener's other mode): the choice is sent to the
 * server as the profile's e-mail news field.
 */
class NotificationSecondaryToggleCoroutine(
    private val viewModel: NotificationsFragmentViewModel,
    private val enabled: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        toggleNotifications(viewModel, enabled)
    }
}

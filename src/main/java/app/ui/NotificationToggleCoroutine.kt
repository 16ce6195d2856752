package app.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.fragment.NotificationsFragmentViewModel

/**
 * The e-mail notifications switch (NotificationSwitchListener mode 0): the choice is sent to the
 * server as the profile's e-mail notify field.
 */
class NotificationToggleCoroutine(
    private val viewModel: NotificationsFragmentViewModel,
    private val enabled: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NotificationsToggleJob(viewModel, enabled)()
    }
}

package app.ui

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.news.sync.EmailNewsSetter
import ru.cyvezo.transport.fragment.NotificationsFragmentViewModel

internal suspend fun toggleNotifications(
    viewModel: NotificationsFragmentViewModel,
    enabled: Boolean,
) {
    try {
        val profile = viewModel.cityExport.profileHolder
        // Sent as 1 for enabled and 0 for disabled; cancellation is passed on, other failures are
        // silently ignored.
        val email = if (enabled) 1 else 0
        withContext(Dispatchers.IO) { EmailNewsSetter(profile, email).execute() }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
    }
}

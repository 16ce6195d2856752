package app.ui

import app.news.sync.ProfileEmailNotifyTask
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.NotificationsFragmentViewModel

class NotificationsToggleJob(
    private val viewModel: NotificationsFragmentViewModel,
    private val enabled: Boolean
) {
    suspend operator fun invoke() = try {
        val profileExport = (viewModel.cityExport.profileHolder)
        withContext(Dispatchers.IO) {
            // The task gets 1 for enabled and 0 for disabled; failures are ignored and change no
            // state, while cancellation reaches the caller.
            ProfileEmailNotifyTask(profileExport, if (enabled) 1 else 0).run()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
    }
}

package app.ui

import app.news.sync.EmailNewsSetter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.NotificationsFragmentViewModel

/**
 * Sends the e-mail news choice (ProfileFields.EMAIL_NEWS) to the server; the news counterpart of
 * [NotificationsToggleJob].
 */
class NewsEmailToggleJob(
    private val viewModel: NotificationsFragmentViewModel,
    private val enabled: Boolean
) {
    suspend operator fun invoke() = try {
        val profileExport = viewModel.cityExport.profileHolder
        withContext(Dispatchers.IO) {
            // 1 for enabled and 0 for disabled; a failure changes no state.
            EmailNewsSetter(profileExport, if (enabled) 1 else 0).execute()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
    }
}

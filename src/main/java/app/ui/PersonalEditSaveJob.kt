package app.ui

import app.common2.SettingsStore2
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.fragment.PersonalEditFragmentViewModel

internal class PersonalEditSaveJob(
    private val currentName: String,
    private val currentEmail: String,
    private val viewModel: PersonalEditFragmentViewModel
) :
    Job() {

    override var jobType = JobType.PersonalEditSaveJob

    override suspend fun job() {
        try {
            // When both values already match the store, nothing is sent and no flags change.
            if (SettingsStore2.getFirstName() != currentName || SettingsStore2.getLastName() != currentEmail) {
                viewModel.saving.value = true

                if (SettingsStore2.getFirstName() != currentName) {
                    // Each field is sent only when it differs from the stored value.
                    app.news.sync.ProfileNameUpdateTask(currentName)
                }
                if (SettingsStore2.getLastName() != currentEmail) {
                    app.news.sync.ProfileLastNameUpdate(currentEmail)
                }

                viewModel.saving.value = false
                viewModel.saveEnabled.value = true
            }
        }
        catch (e: Exception) {
            if (currentCoroutineContext().isActive) {
                // On failure saving is reset but saveEnabled is left as it was. The error is
                // posted only if the coroutine is still active.
                viewModel.saving.value = false
                postException(e,false,viewModel.eventsId)
            }
        }

    }



}

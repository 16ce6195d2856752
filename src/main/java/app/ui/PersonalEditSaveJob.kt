package app.ui

import app.common.CommonUtils.postException
import app.common2.SettingsStore2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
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
                viewModel.phoneError.value = true

                if (SettingsStore2.getFirstName() != currentName) {
                    // Each field is sent only when it differs from the stored value.
                    app.news.sync.ProfileNameUpdateTask(viewModel.cityExport.profileHolder, currentName).run()
                }
                if (SettingsStore2.getLastName() != currentEmail) {
                    app.news.sync.ProfileLastNameUpdate(viewModel.cityExport.profileHolder, currentEmail).update()
                }

                viewModel.phoneError.value = false
                viewModel.nameError.value = true
            }
        }
        catch (e: Exception) {
            if (currentCoroutineContext().isActive) {
                // On failure loading is reset but the done flag is left as it was. The error is
                // posted only if the coroutine is still active.
                viewModel.phoneError.value = false
                postException(e,false,viewModel.eventsId)
            }
        }

    }



}

/** Where PersonalEditSaveJob posts a failed save: the screen shows the view model's profile errors. */
internal val PersonalEditFragmentViewModel.eventsId
    get() = profile

/**
 * Saves the edited names (keyboard done, FormEditorActionListener kind 4, or the save button):
 * the names are cleaned of symbols first and only a changed field is sent.
 */
fun PersonalEditFragmentViewModel.save(firstName: String, lastName: String) {
    val first = stripInvalidChars(firstName)
    val last = stripInvalidChars(lastName)
    viewModelScope.launch { PersonalEditSaveJob(first, last, this@save).run() }
}

package app.ui

import app.card.error.StatusException
import app.common.CommonUtils
import app.common2.SettingsStore
import app.ui2.SettingsStore as PreferenceStore
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.fragment.EmailEditConfirmFragmentViewModel
import kotlin.coroutines.coroutineContext

suspend fun verifyCodeCoroutine(code: String?, viewModel: EmailEditConfirmFragmentViewModel) {
    if (code == null) {
    	return
    }
    try {
    	// Codes not exactly six characters long (the mailed code) are ignored without changing any state.
    	if (code.length != 6) {
    		return
    	}
        // Set before the request and set back to false if it fails.
        viewModel.success.value = true
	    confirmNewEmail(viewModel, code)
	    viewModel.loading.value = true
    } catch (e: Exception) {
		if (coroutineContext.isActive) {
			viewModel.success.value = false
			// Status 4 sets error, 100 to 199 reports the status code, anything else allows
			// resending and posts the exception.
			if (e !is StatusException || e.statusCode != 4) {
				if (e is StatusException && (e.statusCode in 100..199)) {
	                viewModel.message.value = e.statusCode
	                return
	            }
		        viewModel.canResend.value = true
				CommonUtils.postException(e, true, viewModel.code)
            } else {
                viewModel.error.value = true
            }
        }
    }
}

/** The address the code was mailed to: EmailSaver keeps it as prf-email-new of the region group. */
fun EmailEditConfirmFragmentViewModel.getNewEmail(): String? =
    PreferenceStore.getString(SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "prf-email-new", "")

/**
 * Sends the new address with its code (POST profile e-mail field); a non-zero status throws, on
 * success the address becomes the stored e-mail.
 */
private suspend fun confirmNewEmail(viewModel: EmailEditConfirmFragmentViewModel, code: String) {
    val email = viewModel.getNewEmail().orEmpty()
    val response = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        viewModel.cityExport.profileHolder.profileHelper.updateEmail(email, code)
    }
    if (response.status != 0) {
        throw StatusException(response.status)
    }
    SettingsStore.email = email
}

/** The code step of the e-mail change as a coroutine body (EditorActionHandler kind 0). */
class VerifyCodeCoroutine(
    private val code: String?,
    private val viewModel: EmailEditConfirmFragmentViewModel,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = verifyCodeCoroutine(code, viewModel)
}

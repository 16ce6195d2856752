package app.ui

import app.card.error.StatusException
import app.common.CommonUtils
import kotlinx.coroutines.isActive
import ru.cyvezo.transport.fragment.EmailEditConfirmFragmentViewModel
import kotlin.coroutines.coroutineContext

suspend fun verifyCodeCoroutine(code: String?, viewModel: EmailEditConfirmFragmentViewModel) {
    if (code == null) {
    	return
    }
    try {
    	// Codes not exactly four characters long are ignored without changing any state.
    	if (code.length != 4) {
    		return
    	}
        // Set before the request and set back to false if it fails.
        viewModel.success.value = true
	    viewModel.cityExport.emailRepository.confirmEmail(code)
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
				CommonUtils.postException(e = e, true, viewModel.code)
            } else {
                viewModel.error.value = true
            }
        }
    }
}

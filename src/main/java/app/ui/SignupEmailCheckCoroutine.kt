package app.ui

import android.util.Patterns
import app.common.CommonUtils
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.cyvezo.transport.fragment.SignupEmailFragmentViewModel

object SignupEmailCheckCoroutine {

    suspend operator fun invoke(viewModel: SignupEmailFragmentViewModel, email: String)
    {
        try {
            // isSubscribed is true when the email does not match the address pattern, and in that
            // case nothing is sent.
            viewModel.isSubscribed.value = !Patterns.EMAIL_ADDRESS.matcher(email).matches();
            if (viewModel.isSubscribed.value == true)
                return;

            viewModel.nextEnabled.value = true;
            viewModel.emailErrors.value = false;
            withContext(Dispatchers.IO) {
                viewModel.cityExport.signupHelper.sendCode(email)
            }
            // isLoading turns true only after sendCode returns without throwing.
            viewModel.isLoading.value = true;
        } catch (e: Exception) {
            // A cancelled check leaves the flags and error untouched.
            if (!coroutineContext.isActive)
                return
            viewModel.emailErrors.value = true
            viewModel.nextEnabled.value = false
            CommonUtils.postException(e, false, viewModel.error)
        }
    }
}

/**
 * "Get code" on the e-mail step (the button or the keyboard's done): the address is checked by
 * the coroutine's own pattern test and, when valid, the server mails it a code.
 */
fun SignupEmailFragmentViewModel.checkEmail(email: String) {
    viewModelScope.launch { SignupEmailCheckCoroutine(this@checkEmail, email) }
}

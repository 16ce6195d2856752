package app.ui

import app.ui2.ProfileFragment
import ru.cyvezo.transport.R

// Подсвечиваем поле email ошибкой или снимаем подсветку
internal suspend fun EmailEditFragment.updateEmailError(showError: Boolean) {
    // Disabling the error also removes its reserved space.
    emailInputLayout.error = if (showError) getString(R.string.emailErrorText) else null
    emailInputLayout.isErrorEnabled = showError
}

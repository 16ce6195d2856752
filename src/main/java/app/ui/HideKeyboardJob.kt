package app.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.ui2.ProfileFragment

internal suspend fun HideKeyboardJob(owner: EmailEditConfirmFragment) {
    val manager = owner.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Throws when no view holds focus, so the parent reloads below are skipped.
    val currentFocus = owner.requireActivity().currentFocus!!
    manager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
    (owner.requireParentFragment() as ProfileFragment).loadCardOperations()
    (owner.requireParentFragment() as ProfileFragment).loadProfile(true)
}

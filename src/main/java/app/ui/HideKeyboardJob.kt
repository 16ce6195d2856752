package app.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.ui2.ProfileFragment

internal suspend fun HideKeyboardJob(owner: EmailEditConfirmFragment) {
    val manager = owner.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hides the keyboard only when a view holds focus; the parent reloads below run either way.
    val currentFocus = owner.requireActivity().currentFocus
    if (currentFocus != null) manager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
    (owner.requireParentFragment() as ProfileFragment).loadCardOperations()
    (owner.requireParentFragment() as ProfileFragment).loadProfile(true)
}

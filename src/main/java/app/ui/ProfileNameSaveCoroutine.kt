// SuspendLambda is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Suspend-lambda body of arity 2: create binds a fresh instance to the same fragment, and invoke
 * runs the body at once.
 */
internal class ProfileNameSaveCoroutine(private val fragment: SignupProfileFragment, completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<CoroutineScope?, Continuation<Unit>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ProfileNameSaveCoroutine(fragment, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope?, p2: Continuation<Unit>): Any? {
        val coroutine = create(p1, p2) as ProfileNameSaveCoroutine
        // The body never suspends, so its result is dropped and Unit is returned directly.
        coroutine.invokeSuspend(Result.success(Unit))
        return Unit
    }

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // Both fields are filtered first, so the names read back below are the filtered text.
        fragment.editFirstName.setText(fragment.signupViewModel.filterSymbols(fragment.editFirstName.text.toString()))
        fragment.editLastName.setText(fragment.signupViewModel.filterSymbols(fragment.editLastName.text.toString()))
        try {
            val imm = fragment.requireActivity().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
            // A null currentFocus throws at the !!, the exception is caught, and the keyboard
            // stays open.
            imm.hideSoftInputFromWindow(fragment.requireActivity().currentFocus!!.windowToken, 0)
        } catch (ignored: Exception) {
        }
        val profileViewModel = fragment.profileViewModel
        val firstName = fragment.editFirstName.text.toString()
        val lastName = fragment.editLastName.text.toString()
        // Launched in the view model's scope, so the save is tied to the view model rather than to
        // this coroutine.
        profileViewModel.viewModelScope.launch {
            profileViewModel.saveName(firstName, lastName)
        }
        // Earlier observers are removed first, so repeated saves attach only one
        // SignupFieldObserver to saving.
        fragment.profileViewModel.saving.removeObservers(fragment.viewLifecycleOwner)
        fragment.profileViewModel.saving.observe(fragment.viewLifecycleOwner, SignupFieldObserver(fragment, 8))
        return Unit
    }
}

/**
 * Stores both names (saveSettings, the profile's save): saving turns true once both are stored,
 * a failure is posted to profile as a ViewModelException.
 */
suspend fun ru.cyvezo.transport.fragment.ProfileViewModel.saveName(firstName: String, lastName: String) =
    kotlinx.coroutines.coroutineScope { saveSettings(this@saveName, firstName, lastName) }

/*
 * Reacts to lifecycle Observer updates for the personal edit screen, with type choosing how the
 * value is read and what follows. Boolean values toggle the save button, fill the name fields from
 * SettingsStore, or trigger reloads and back navigation in the parent ProfileFragment. Type 3
 * expects a ViewModelException, and a null or wrongly typed value makes the cast throw.
 */
package app.ui

import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.ui2.ProfileFragment
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStoreHolder

class ProfileEditObserver(
    val fragment: PersonalEditFragment,
    val type: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            // 0 and 8 are View.VISIBLE and View.GONE.
            0 -> fragment.buttonSave.visibility = if (value as Boolean) 0 else 8

            1 -> if (value as Boolean) {
                val userData = SettingsStoreHolder.store
                fragment.editFirstName.setText(SettingsStore.firstName)
                fragment.editLastName.setText(SettingsStore.lastName)
            }

            2 -> if (value as Boolean) {
                (fragment.requireParentFragment() as ProfileFragment).loadBalance()
            } else {
                // On false, the save state is recomputed from the current field text before card
                // operations are reloaded.
                fragment.personalEditViewModel.updateSaveEnabled(
                    fragment.editFirstName.text.toString(),
                    fragment.editLastName.text.toString()
                )
                (fragment.requireParentFragment() as ProfileFragment).loadCardOperations()
            }

            3 -> {
                val error = value as ViewModelException
                // When onBack is set, back handling runs first and the error is still passed on
                // afterwards.
                if (error.onBack) {
                    (fragment.requireParentFragment() as ProfileFragment).handleBack()
                }
                (fragment.requireParentFragment() as ProfileFragment).handleError(error.exception)
            }

            else -> if (value as Boolean) {
                (fragment.requireParentFragment() as ProfileFragment).handleBack()
            }
        }
    }
}

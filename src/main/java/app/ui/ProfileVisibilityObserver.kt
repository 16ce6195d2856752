/*
 * Applies settings-screen values to the views of the owning SettingsFragment, branching on
 * observerId. Each branch casts the incoming value to the type its id expects: String for 0, 17
 * and any unlisted id, nullable ViewModelException for 16, and Boolean for the rest. Observing a
 * value of another type throws ClassCastException. Ids 14 to 16 call into the owner's parent,
 * which must be a ProfileFragment; the other branches only set text or visibility. Several
 * branches also check App.isNetworkAllowed, so a view can stay hidden even when its value is true.
 */
package app.ui

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.ui2.ProfileFragment
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R

// observerId selects which settings screen value this observer reacts to
class ProfileVisibilityObserver(
    private val observerId: Int,
    private val owner: SettingsFragment
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Each branch redeclares value with its narrowed type, which the suppression allows
        // without a warning.
        @Suppress("NAME_SHADOWING")
        when (observerId) {
            0 -> {
                val value = value as String
                // An empty email shows the placeholder string instead of a blank field.
                owner.emailValue.text =
                    if (value.isNotEmpty()) value else owner.getString(R.string.settingsEmailValueHolder)
            }

            1 -> {
                val value = value as Boolean
                owner.personalEdit.isVisible = value
            }

            2 -> {
                val value = value as Boolean
                owner.personalTitle.isVisible = value
                owner.firstNameTitle.isVisible = value
                owner.firstNameValue.isVisible = value
                owner.secondNameTitle.isVisible = value
                owner.secondNameValue.isVisible = value
                owner.firstNameDivider.isVisible = value
                owner.secondNameDivider.isVisible = value
            }

            3 -> {
                val value = value as Boolean
                owner.emailTitle.isVisible = value
                // The change action also needs network access, so it stays hidden offline even
                // when the section is shown.
                owner.emailChange.isVisible = value && App.isNetworkAllowed
                owner.emailValue.isVisible = value
                owner.contactDivider.isVisible = value
                owner.contactTitle.isVisible = value
            }

            4 -> {
                val value = value as Boolean
                owner.cardsTitle.isVisible = value
                owner.paymethodsDivider.isVisible = value
            }

            5 -> {
                val value = value as Boolean
                owner.favorites.isVisible = value
            }

            6 -> {
                val value = value as Boolean
                owner.virtual.isVisible = value
            }

            7 -> {
                val value = value as Boolean
                owner.paymethods.isVisible = value
            }

            8 -> {
                val value = value as Boolean
                owner.favoritesDivider.isVisible = value
            }

            9 -> {
                val value = value as Boolean
                owner.virtualDivider.isVisible = value
            }

            10 -> {
                val value = value as Boolean
                owner.devices.isVisible = value
                owner.devicesDivider.isVisible = value
            }

            11 -> {
                val value = value as Boolean
                // Visible when value is true and more than one map item exists, or when network is
                // allowed and more than one region item exists. For example, value false with
                // network allowed and two regions still shows it. Null lists count as empty.
                val showLocationSettings = (value && (owner.regionMapViewModel.mapItems.value
                    .orEmpty().size > 1)) || (App.isNetworkAllowed && (owner
                    .regionMapViewModel.regionItems.value.orEmpty().size > 1))
                owner.location.isVisible = showLocationSettings
                owner.locationDivider.isVisible = showLocationSettings
            }

            12 -> {
                val value = value as Boolean
                owner.biometricText.isVisible = value
                owner.biometric.isVisible = value
                owner.biometricDivider.isVisible = value
                // Offline, one divider is dropped. If the biometric row just became visible, its
                // own divider hides; otherwise the pin divider hides. For example, value false
                // offline leaves pinDivider gone.
                if (!App.isNetworkAllowed) {
                    if (owner.biometricDivider.isVisible)
                        owner.biometricDivider.isGone = true
                    else
                        owner.pinDivider.isGone = true
                }
            }

            13 -> {
                val value = value as Boolean
                owner.notifications.isVisible = value
                owner.notificationsDivider.isVisible = value
            }

            14 -> {
                val value = value as Boolean
                // True loads the balance; false loads card operations instead.
                if (value) {
                    (owner.requireParentFragment() as ProfileFragment).loadBalance()
                } else {
                    (owner.requireParentFragment() as ProfileFragment).loadCardOperations()
                }
            }

            15 -> {
                val value = value as Boolean
                // Only true navigates; false is ignored.
                if (value) {
                    (owner.requireParentFragment() as ProfileFragment).openMainActivity()
                }
            }

            16 -> {
                // A null value means no error and is ignored; otherwise the wrapped exception goes
                // to the parent's handler.
                val value = value as ViewModelException?
                if (value != null) {
                    (owner.parentFragment as ProfileFragment).handleError(
                        value.exception
                    )
                }
            }

            17 -> {
                val value = value as String
                // The placeholder appears only for an empty name while network is allowed; offline
                // the empty string is shown as is.
                owner.firstNameValue.text = if ((value.isEmpty()) && (App.isNetworkAllowed))
                    owner.getString(R.string.settingsNameValueHolder)
                else
                    value
            }

            else -> {
                // Any id not matched above, not only 18, lands here and is treated as the second
                // name.
                val value = value as String
                owner.secondNameValue.text = if ((value.isEmpty()) && (App.isNetworkAllowed))
                    owner.getString(R.string.settingsNameValueHolder)
                else
                    value
            }
        }
    }
}

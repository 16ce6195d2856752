/*
 * Holds observer functions that copy observed values onto a LocationsFragment's views and pass
 * errors and reload requests up to the parent ProfileFragment. Each one takes LocationsFragment as
 * its receiver, so its body reads the fragment's views and view models directly. The city
 * observers share control of citySelector: singleCitiesObserver sets it from the list it receives,
 * and singleCityProgressObserver recomputes it from locationViewModel.cities once loading ends.
 * needRefreshObserver runs the start-up sequence: a signup gate, card sync, data loads and bottom
 * navigation setup.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.common2.FeatureFlags
import app.common2.SettingsStore as SettingsStore2
import androidx.core.content.ContextCompat
import app.ui2.ProfileFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.virtualcard.VirtualCardShortcutHelper

// Observers run with the owning LocationsFragment as receiver.
object LocationsFragmentObservers {

    val regionNameObserver: LocationsFragment.(String) -> Unit = kind@{ located: String ->
        currentNameRegion.text = located
    }
    /**
     * When true, the warning appears and the save button switches to the restart label. When
     * false, the warning is removed from layout and the plain save label returns.
     */
    val regionContainerObserver: LocationsFragment.(Boolean) -> Unit = kind@{ visible: Boolean ->
        warning.visibility = if (visible) View.VISIBLE else View.GONE
        buttonSave.text = getString(
            if (visible) {
                R.string.locationSaveButtonRestartText
            } else {
                R.string.locationSaveButtonText
            }
        )
    }
    val saveButtonObserver: LocationsFragment.(Boolean) -> Unit = kind@{ visible: Boolean ->
        buttonSave.visibility = if (visible) View.VISIBLE else View.GONE
    }
    /**
     * The handleBack call comes first only when onBack is set, and the error always reaches
     * handleError. Both casts throw ClassCastException if the parent is not a ProfileFragment.
     */
    val errorObserver: LocationsFragment.(ViewModelException) -> Unit = kind@{ exception: ViewModelException ->
        if (exception.onBack) {
            (requireParentFragment() as ProfileFragment).handleBack()
        }
        (requireParentFragment() as ProfileFragment).handleError(exception.exception)
    }
    /**
     * True reloads the balance and false reloads the card operations, so exactly one parent load
     * runs per value.
     */
    val cardWorkChangeObserver: LocationsFragment.(Boolean) -> Unit = kind@{ ignored: Boolean ->
        if (ignored) {
            (requireParentFragment() as ProfileFragment).loadBalance()
        } else {
            (requireParentFragment() as ProfileFragment).loadCardOperations()
        }
    }
    /**
     * A list of more than one city shows the selector, and a single city leaves it INVISIBLE,
     * which keeps its space. An empty list or disabled maps then hides the whole city block with
     * GONE and overrides that first step. For example, three cities with maps on show everything,
     * while three cities with maps off hide all four views.
     */
    val singleCitiesObserver: LocationsFragment.(List<*>) -> Unit = kind@{ cities: List<*> ->
        if (cities.size > 1) {
            citySelector.visibility = View.VISIBLE
        } else {
            citySelector.visibility = View.INVISIBLE
        }
        if (cities.isEmpty()) {
            citySelector.visibility = View.GONE
            cityDescription.visibility = View.GONE
            currentNameCity.visibility = View.GONE
            selectedCityFrame.visibility = View.GONE
        } else if (!FeatureFlags.isMapsEnabled()) {
            citySelector.visibility = View.GONE
            cityDescription.visibility = View.GONE
            currentNameCity.visibility = View.GONE
            selectedCityFrame.visibility = View.GONE
        } else {
            cityDescription.visibility = View.VISIBLE
            currentNameCity.visibility = View.VISIBLE
            selectedCityFrame.visibility = View.VISIBLE
        }
    }
    /**
     * An empty name falls back to the placeholder string instead of leaving the label blank.
     */
    val singleCityNameObserver: LocationsFragment.(String) -> Unit = kind@{ cityName: String ->
        if (cityName.isNotEmpty()) {
            currentNameCity.text = cityName
        } else {
            currentNameCity.text = getString(R.string.locationCityHolder)
        }
    }
    /**
     * The description is made INVISIBLE rather than GONE, so the layout does not shift. The colour
     * lookup needs requireContext, so the fragment must be attached.
     */
    val enableSingleCityObserver: LocationsFragment.(Boolean) -> Unit = kind@{ enable: Boolean ->
        cityDescription.visibility = if (enable) View.VISIBLE else View.INVISIBLE
        currentNameCity.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (enable) {
                    R.color.locationCityNameActiveTextColor
                } else {
                    R.color.locationCityNameInactiveTextColor
                }
            )
        )
    }
    /**
     * When loading ends, the selector follows the current city list. A list of two or more makes
     * it VISIBLE and returns early, while a null list or one of size one or less falls through to
     * INVISIBLE.
     */
    val singleCityProgressObserver: LocationsFragment.(Boolean) -> Unit = kind@{ isLoading: Boolean ->
        if (isLoading) {
            citySelector.visibility = View.INVISIBLE
            cityLoadingView.visibility = View.VISIBLE
        } else {
            cityLoadingView.visibility = View.INVISIBLE
            val viewModel = locationViewModel
            val cities = viewModel.cities.value
            if (cities != null) {
                if (cities.size > 1) {
                    citySelector.visibility = View.VISIBLE
                    return@kind
                }
            }
            citySelector.visibility = View.INVISIBLE
        }
    }
    /**
     * More than one entry makes the region name open LocationsClickListener with this fragment.
     * Otherwise the name gets DefaultClickListener and the selector is hidden.
     */
    val regionNameChangeObserver: LocationsFragment.(List<*>) -> Unit = kind@{ smartCities: List<*> ->
        if (smartCities.size > 1) {
            regionSelector.visibility = View.VISIBLE
            currentNameRegion.setOnClickListener(LocationsClickListener(this, 4))
        } else {
            regionSelector.visibility = View.INVISIBLE
            currentNameRegion.setOnClickListener(DefaultClickListener(1))
        }
    }
    /**
     * The flag is ignored, so every emission refreshes the profile state.
     */
    val updateUiObservers: LocationsFragment.(Boolean) -> Unit = kind@{ refresh: Boolean ->
        refreshProfileState()
    }
    /**
     * Only false runs the sequence, and true does nothing.
     */
    val needRefreshObserver: LocationsFragment.(Boolean) -> Unit = kind@{ refresh: Boolean ->
        if (!refresh) {
            VirtualCardShortcutHelper.checkShortcuts()

            // A user who is neither registered nor in unregistered mode is sent to signup, and the
            // rest of the sequence is skipped.
            if (!SettingsStore2.isRegistered && !SettingsStore2.checkUnregisteredMode(false)) {
                (requireActivity() as NewMainActivity).showSignup(false)
                return@kind
            }

            if (SettingsStore2.isRegistered) {
                val viewModel = virtualCardViewModel

                if (FeatureFlags.isCardModeTwoEnabled()) {
                    viewModel.syncCardStatuses()
                    viewModel.updateShortcuts()
                    (requireActivity() as NewMainActivity).observeViewModels()
                }
            }

            if (SettingsStore2.isRegistered) {
                profileViewModel.loadProfile()
            }

            favoriteCardsViewModel.setAutoSync(false)

            newsViewModel.loadNews()
            faqViewModel.loadFaq()
            // The observer is bound to the view lifecycle owner, so it stops when the view is
            // destroyed.
            virtualCardViewModel.selectionLive.observe(
                getViewLifecycleOwner(),
                Observer {
                    refreshProfileState()
                })
            infoViewModel.loadInfo()
            bannersViewModel.loadBanners()
            servicesViewModel.loadServices()

            // Exceptions from the cast or the navigation calls are swallowed, so the refresh ends
            // quietly.
            try {
                (requireActivity() as NewMainActivity).setupBottomNavigation(true)
                (requireActivity() as NewMainActivity).selectProfileTab()
            } catch (ignored: Exception) {
            }
        }
    }
}

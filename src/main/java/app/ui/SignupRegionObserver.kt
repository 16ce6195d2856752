/*
 * A single Observer class serves several SignupRegionFragment LiveData streams, and type selects
 * the branch: 0 writes the region name, 1 passes an error to the parent SignupFragment, 2 handles
 * the load state, and any other value treats the input as a region-selected flag. When type 2
 * receives false, it can start syncParamsAsync and register a type 3 observer on isRegionSelected.
 * A later false from that observer sends the user either to location lookup or to the mail step.
 */
package app.ui

import androidx.lifecycle.Observer
import ru.cyvezo.transport.fragment.SignupRegionFragmentViewModel
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.ui2.SignupFragment
import app.card.error.ViewModelException
import app.common2.SettingsStore as APP

class SignupRegionObserver(private val fragment: SignupRegionFragment, private val type: Int) : Observer<Any?> {

    /**
     * Set on the first start, so repeated false values on one type 2 instance start the sync and
     * add the extra observer only once.
     */
    private var regionObserver: SignupRegionObserver? = null

    override fun onChanged(o: Any?) {
        when (type) {
            0 -> {
                fragment.currentName.text = o as String?
            }
            1 -> {
                val error = o as ViewModelException?
                if (error != null) {
                    (fragment.parentFragment as SignupFragment).handleError(error.exception)
                }
            }
            2 -> {
                val isCurrentLoaded = o as Boolean
                if (isCurrentLoaded) {
                    (fragment.parentFragment as SignupFragment).fetchLocation()
                } else {
                    // This runs only when selectedIndex is non-negative.
                    if (fragment.selectedIndex >= 0 && regionObserver == null) {
                        fragment.signupViewModel.syncParamsAsync()
                        val observer = SignupRegionObserver(fragment, 3)
                        regionObserver = observer
                        fragment.signupViewModel.isRegionSelected.observe(fragment.viewLifecycleOwner,
                                observer)
                    }
                    // The flag makes loadUserData run once. The else branch below also clears it.
                    if (fragment.enabled) {
                        (fragment.parentFragment as SignupFragment).loadUserData()
                        fragment.enabled = false
                    }
                }
            }
            else -> {
                // Null and true are ignored, and only false acts.
                val enabled = o as Boolean?
                if (enabled == false) {
                    fragment.enabled = false
                    if (APP.checkUnregisteredMode(false) && APP.firstLaunch) {
                        (fragment.parentFragment as SignupFragment).fetchLocation()
                        (fragment.parentFragment as SignupFragment).onLocationUpdated()
                    } else {
                        (fragment.parentFragment as SignupFragment).showMailFragment(false)
                    }
                }
            }
        }
    }
}


/**
 * Starts SignupRegionSyncAction in the view model's scope: the region's maps when no region is
 * stored yet, then the app login; isRegionSelected is true while it runs.
 */
fun SignupRegionFragmentViewModel.syncParamsAsync() {
    // Launched in viewModelScope, so it is cancelled when the view model is cleared. The launched
    // coroutine's own scope is passed to run.
    viewModelScope.launch { SignupRegionSyncAction(this@syncParamsAsync).run(this) }
}

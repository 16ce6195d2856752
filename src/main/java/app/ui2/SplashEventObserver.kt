package app.ui2

import androidx.lifecycle.Observer

/**
 * Observer of the splash start state (SplashObserver registers it with kind 22 on appReadyState):
 * once the app is ready (false = nothing left to wait for) the screens' data loads.
 */
class SplashEventObserver(private val fragment: SplashFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value == false) {
            fragment.ready = true
            fragment.observeViewModels()
        }
    }
}

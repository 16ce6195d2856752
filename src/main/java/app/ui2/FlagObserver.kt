/*
 * Reacts to Boolean LiveData changes for the signup screen, with type picking one of two
 * behaviours. Type 0 fetches the location on true; on false it makes the host activity observe its
 * view models and finish start-up. Any other type acts only while host.initialized is set.
 */
package app.ui2

import ru.cyvezo.transport.activity.NewMainActivity

/** Наблюдатель за флагом: поведение выбирается по [type]. */
class FlagObserver(
    private val host: SignupFragment,
    private val type: Int,
) : androidx.lifecycle.Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (this.type) {
            0 -> {
                val bool = it as Boolean
                val fragment = this.host
                if (bool) {
                    fragment.fetchLocation()
                } else {
                    val activity = fragment.requireActivity() as NewMainActivity
                    activity.observeViewModels()
                    val actFallback = fragment.activity as NewMainActivity
                    actFallback.initAfterStart()
                }
            }
            else -> {
                val bool = it as Boolean?
                var flow: SignupFragment = this.host
                if (flow.initialized && bool!!) {
                    flow.fetchLocation()
                }
                var flow2: SignupFragment = this.host
                // A false value clears initialized first, so later values do nothing until it is
                // set again.
                if (flow2.initialized && !bool!!) {
                    flow2.initialized = false
                    flow2.loadUserData()
                    flow2.refreshData(false)
                }
            }
        }
    }

}

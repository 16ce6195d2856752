/*
 * Observes one value of a ServiceDetailFragment and acts on it according to the n selector.
 * Selector 0 refreshes the main activity's state or user data, 1 rebuilds the services grid
 * adapter, and any other selector forwards an error to the activity.
 */
package app.ui

import app.callbacks.CallbackHandler
import app.card.error.ViewModelException
import app.ui.adapters.ServiceListAdapter

// n selects which of the fragment's observed values this instance handles
class NewMainObserver2(val fragment: ServiceDetailFragment, val n: Int) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(obj: Any?) {
        when (n) {
            0 -> {
                // True calls refreshState and false calls refreshUserData; a null value fails this
                // cast.
                val state = obj as Boolean
                if (state) {
                    val main = fragment.activity as ru.cyvezo.transport.activity.NewMainActivity
                    main.refreshState()
                } else {
                    val main = fragment.activity as ru.cyvezo.transport.activity.NewMainActivity
                    main.refreshUserData()
                }
            }
            1 -> {
                val services = obj as List<ru.cyvezo.transport.api.models.service.ServiceItem>?
                val safe = services ?: emptyList()
                val adapter = ServiceListAdapter(safe)
                fragment.servicesGridAdapter = adapter
                fragment.servicesGrid.setAdapter(adapter)
                adapter.onItemSelected = CallbackHandler(fragment, 21)
            }
            else -> {
                // A null error does nothing, so clearing the error value triggers no handling.
                val error = obj as ViewModelException?
                if (error != null) {
                    val main = fragment.requireActivity() as ru.cyvezo.transport.activity.NewMainActivity
                    main.handleError(error.exception)
                }
            }
        }
    }
}

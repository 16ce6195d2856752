/*
 * Builds the services screen from fragment_services, binds the card button and the services grid,
 * and connects them to the ServicesViewModel shared with the host activity. The loading state
 * shows or hides the app-wide progress dialog. Updates to servicesFilter and services go to
 * NewMainObserver2 instances that get this fragment, so they can reach the grid through
 * servicesGrid and servicesGridAdapter. If the fragment was built with a ServiceItem, it opens
 * that item through openService while the view is being created.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.common2.FeatureFlags
import app.ui.adapters.ServiceListAdapter
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.service.ServiceItem
import ru.cyvezo.transport.fragment.ServicesFragmentViewModel
import ru.cyvezo.transport.fragment.ServicesViewModel
import ru.cyvezo.transport.utils.DynamicGridView

/**
 * serviceItem comes in through the constructor, not the arguments Bundle. When the system rebuilds
 * the fragment with the no-argument constructor, the default null applies and nothing is opened.
 */
class ServiceDetailFragment(private val serviceItem: ServiceItem? = null) : HiltFragmentBase3() {

    private val servicesFragmentViewModel: ServicesFragmentViewModel by viewModels()
    /**
     * activityViewModels returns the instance owned by the host activity, which other fragments
     * there share; servicesFragmentViewModel above belongs to this fragment only.
     */
    private val viewModel3: ServicesViewModel by activityViewModels()
    private lateinit var goToCardButton: View
    private lateinit var servicesTable: DynamicGridView

    private lateinit var adapter: ServiceListAdapter


    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.fragment_services, container, false)

        goToCardButton = v.findViewById(R.id.cardButton)

        goToCardButton.setOnClickListener {
        }

        // GONE takes the button out of the layout, so it uses no space when cards are turned off.
        if(!FeatureFlags.shouldShowCards()){
            goToCardButton.visibility = View.GONE
        }


        servicesTable = v.findViewById(R.id.servicesTable)


        // The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and added again on the next onCreateView. True shows the dialog; false or null hides it.
        viewModel3.loading.observe(viewLifecycleOwner, Observer { loading ->
            if (loading == true) {
                App.getInstance().customProgress.showDialog(getString(R.string.loading))
            } else {
                App.getInstance().customProgress.hideDialog()
            }
        })


        // LiveData hands an observer its current value at once if one is already set, so both
        // observers can run before this method returns.
        viewModel3.servicesFilter.observe(viewLifecycleOwner, NewMainObserver2(this, 1))
        viewModel3.services.observe(viewLifecycleOwner, NewMainObserver2(this, 2))


        viewModel3.servicesFilter.observe(viewLifecycleOwner, Observer {
        })


        serviceItem?.let {
            it.url
        }

        // enable option menu
        setHasOptionsMenu(true)

        // This runs on every onCreateView, so a passed-in service is opened again each time the
        // view is recreated, for example on return from the back stack.
        serviceItem?.let {
            openService(it)
        }


        return v
    }

    /** The grid's adapter, replaced each time the services list arrives. */
    var servicesGridAdapter: ServiceListAdapter? = null

    /** The grid of services. */
    val servicesGrid: DynamicGridView
        get() = servicesTable
}

/*
 * Lists the card's trips from the activity-shared SharedCardInfoViewModel in a RecyclerView.
 * Tapping a trip opens a TripBottomSheetFragment, imported as TripsPresenter, through this
 * fragment's child manager. The adapter gets the value of trips at view creation, or an empty list
 * when none is set.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import ru.cyvezo.transport.api.models.trip.TripItem
import app.ui.adapters.TripsAdapter
import app.ui.TripBottomSheetFragment as TripsPresenter

@AndroidEntryPoint
class TripsListFragment : Fragment() {

    private lateinit var rootView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TripsAdapter

    /**
     * Not initialized until the first tap, and each tap replaces it with a new sheet.
     */
    lateinit var tripsPresenter: TripsPresenter
    private lateinit var tripsFragmentManager: FragmentManager
    private val sharedCardInfoViewModel : SharedCardInfoViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        tripsFragmentManager = childFragmentManager
        val tripsFragmentRoot: View = inflater.inflate(R.layout.fragment_trips_list, container, false)
        // The view is inflated without attaching it to container, so it has no parent yet and
        // rootView returns the inflated view itself.
        rootView = tripsFragmentRoot.rootView
        adapter = TripsAdapter(requireContext(), sharedCardInfoViewModel.trips.value ?: emptyList<TripItem>())
        recyclerView = tripsFragmentRoot.findViewById(R.id.tripsList)
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        recyclerView.setAdapter(adapter)
        recyclerView.setHasFixedSize(true)
        // The listener's argument is cast to TripItem. The sheet is shown through the child
        // manager, so it belongs to this fragment rather than to the activity.
        adapter.sectorListener = { position: Any? ->
            tripsPresenter = TripsPresenter(position as TripItem, 0)
            tripsPresenter.show(tripsFragmentManager, null)
        }

        setHasOptionsMenu(true)
        return tripsFragmentRoot
    }

    /** The trip sheet shown last. */
    var tripSheet: TripsPresenter? = null

    /** The fragment root; the trip sheet gets its height. */
    val root: View
        get() = rootView
}

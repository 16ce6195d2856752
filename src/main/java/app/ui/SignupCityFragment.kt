/*
 * Shows the signup step where a city is picked, backed by the activity-wide RegionMapViewModel. It
 * inflates the layout and sends clicks on the selected-city row (kind 0) and the next button (kind
 * 1) to CityClickListener. SignupObserver2 instances with kinds 0, 1 and 2 watch the selected
 * name, the error message and the loading flag.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.RegionMapViewModel

@AndroidEntryPoint
class SignupCityFragment : Fragment() {

    lateinit var rootView: View
    lateinit var cityAdapter: CityBottomSheetDialogFragment
    lateinit var selectedCityNameView: TextView
    lateinit var childManager: FragmentManager

    /**
     * Being scoped to the activity, this fragment shares the same view model instance with the
     * activity's other fragments, so loads started elsewhere show up here.
     */
    private val model by activityViewModels<RegionMapViewModel>()
    val viewModel: RegionMapViewModel get() = model

    /** The city sheet on show, dismissed before another is opened. */
    var citySheet: CityBottomSheetDialogFragment? = null
    val currentName: TextView get() = selectedCityNameView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        childManager = childFragmentManager
        val view = inflater.inflate(R.layout.fragment_signup_city, container, false)
        // The view is inflated without being attached to container, so its root view is the
        // inflated view itself.
        rootView = view.rootView
        view.findViewById<ConstraintLayout>(R.id.selectedCity)
            .setOnClickListener(CityClickListener(this, 0))
        view.findViewById<Button>(R.id.buttonNext).setOnClickListener(CityClickListener(this, 1))
        selectedCityNameView = view.findViewById<TextView>(R.id.selectedCityName)
        // The observers are tied to the view lifecycle, so they stop receiving values once the
        // view is destroyed, while the fragment itself may stay alive.
        model.selectedName.observe(
            getViewLifecycleOwner(),
            SignupObserver2(
                this,
                0
            )
        )
        model.errorMessage.observe(getViewLifecycleOwner(), SignupObserver2(this, 1))
        model.isLoading.observe(getViewLifecycleOwner(), SignupObserver2(this, 2))
        return view
    }
}

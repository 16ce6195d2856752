/*
 * Shows a list of FAQ entries and a button that opens support in the host activity. The FAQ load
 * starts on attach through an activity-scoped view model, and onCreateView builds the list and the
 * button. It observes four LiveData streams, each through its own FaqSupportObserver built with
 * this fragment and an index from 0 to 3.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.FaqAdapter
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.fragment.FaqFragmentViewModel
import ru.cyvezo.transport.fragment.FaqViewModel
import ru.cyvezo.transport.fragment.ServicesViewModel

class FaqFragment : HiltFragmentBase() {
    /**
     * These lateinit views are bound in onCreateView, so reading them before the view exists
     * throws.
     */
    lateinit var supportButton: Button
    lateinit var supportButtonDivider: View
    lateinit var faqList: RecyclerView
    lateinit var adapter: FaqAdapter

    /**
     * pageSize comes from a model scoped to this fragment, while the services and FAQ models are
     * shared with the activity and outlive this fragment's view.
     */
    private val faqFragmentViewModel: FaqFragmentViewModel by viewModels()
    private val servicesViewModel by activityViewModels<ServicesViewModel>()
    private val faqViewModel by activityViewModels<FaqViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Loading starts before any view exists, so faqs may already hold data when observation
        // begins below.
        faqViewModel.loadFaq()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_faq, container, false)

        supportButton = view.findViewById(R.id.buttonSupport)
        supportButtonDivider = view.findViewById(R.id.buttonSupportDivider)
        // The host must be a NewMainActivity, or this cast throws when the button is clicked.
        supportButton.setOnClickListener {
            (requireActivity() as NewMainActivity).openSupport()
        }

        faqList = view.findViewById(R.id.faqList)
        // The services filter is read once, when the view is built, and a null value gives an
        // empty list.
        adapter = FaqAdapter(servicesViewModel.servicesFilter.value ?: emptyList<Any?>())
        faqList.layoutManager = LinearLayoutManager(activity)
        faqList.adapter = adapter

        // The index passed to FaqSupportObserver tells faqs, message, loading and pageSize apart.
        // Tying each observer to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not collect duplicates.
        faqViewModel.faqs
                .observe(
                    viewLifecycleOwner,
                    FaqSupportObserver(
                        this,
                        0
                    )
                )

        faqViewModel.message
                .observe(
                    viewLifecycleOwner,
                    FaqSupportObserver(
                        this,
                        1
                    )
                )
        faqViewModel.loading
                .observe(
                    viewLifecycleOwner,
                    FaqSupportObserver(
                        this,
                        2
                    )
                )

        faqFragmentViewModel.pageSize
                .observe(
                    viewLifecycleOwner,
                    FaqSupportObserver(
                        this,
                        3
                    )
                )
        setHasOptionsMenu(true)
        return view
    }

    companion object {

        const val initialValue: Int = 0
    }
}

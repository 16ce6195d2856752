/*
 * Shows the payment-method screen for the card held in the activity-scoped SharedCardInfoViewModel
 * and performs Hilt-style injection by hand. The attach callbacks first build a wrapped context,
 * then request the generated component once, so injection happens before onCreateView.
 * onCreateView fills in the card name and abbreviated number, wires both payment buttons to
 * ToggleClickListener, then signals readiness either to FastPayActivity or to the parent
 * TransportCardFragment. The component manager, the context wrapper and the two flags are state
 * shared by getContext, the attach overloads and ensureContext.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.common2.SettingsStore2
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.di.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import app.ui2.TransportCardFragment

class SelectPaymentFragment : Fragment(), GeneratedComponentManager<Any> {
    lateinit var bankCardItem: View
    lateinit var sbpItem: View
    lateinit var cardName: TextView
    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager that another
     * thread created under componentLock.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null

    /**
     * Scoped to the activity, so card data chosen on other screens of the same activity is read
     * here.
     */
    val viewModel by activityViewModels<SharedCardInfoViewModel>()

    /** The same card-info view model under the name ToggleClickListener reads. */
    val sharedViewModel: SharedCardInfoViewModel
        get() = viewModel

    val componentLock = Any()
    /**
     * Shared by both onAttach overloads so the injection cast runs only on the first attach,
     * whichever overload Android calls.
     */
    var injected = false
    var hiltContext: FragmentContextWrapper? = null
    /**
     * Set from the get-context flag in ensureContext; when true, getContext keeps returning the
     * wrapper even after the base context is gone.
     */
    var contextInjected = false

    companion object {
        const val VERSION = 0
    }

    /**
     * Double-checked locking: at most one FragmentComponentManager is created even if several
     * threads ask at once, and later calls skip the lock.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Returns null only when the base context is null and contextInjected is false; otherwise
     * builds the wrapper if needed and returns it.
     */
    override fun getContext(): Context? {
        return if (super.getContext() == null && !contextInjected) {
            null
        } else {
            ensureContext()
            return hiltContext
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_select_payment, container, false)

        cardName = view.findViewById(R.id.cardName)
        // An empty name hides the view entirely rather than showing a blank line.
        if (viewModel.cardName.length > 0) {
            cardName.text = viewModel.cardName
        } else {
            cardName.visibility = View.GONE
        }


        val cardNumberView = view.findViewById<TextView>(R.id.cardNumber)

        // If abbreviating the number throws, the selection is cleared and the card tab is shown;
        // if that also fails, the splash screen is shown.
        try {
            cardNumberView.text = SettingsStore2.abbreviate(viewModel.cardNumber, false)
        } catch (e: Exception) {
            try {
                viewModel.selectedCard = null
                viewModel.selectedTicket = null
                viewModel.selectedSum = null
                (requireActivity() as NewMainActivity).selectCardTab()
            } catch (e: Exception) {
                (requireActivity() as NewMainActivity).showSplashFragment()
            }
        }

        bankCardItem = view.findViewById(R.id.bankCardButton)
        sbpItem = view.findViewById(R.id.sbpButton)

        // The index tells ToggleClickListener which option was tapped: 0 for the bank card button,
        // 1 for the SBP button.
        bankCardItem.setOnClickListener(
            ToggleClickListener(this, 0)
        )

        sbpItem.setOnClickListener(
            ToggleClickListener(this, 1)
        )

        // In fast-pay mode the host activity must be a FastPayActivity, otherwise the parent must
        // be a TransportCardFragment; either cast throws on any other host.
        if( App.fastPayMode ){
            (activity as FastPayActivity).reloadData()
        } else{
            (requireParentFragment() as TransportCardFragment).hideLoading()
        }
        setHasOptionsMenu(true)
        return view
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning with the wrapper gives views inflated by this fragment the wrapped context
        // rather than the bare activity.
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureContext()
        if (!injected) {
            injected = true
            generatedComponent() as SelectPaymentFragmentInjector
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws if the fragment is attached again to an activity other than the one its wrapper
        // was built from.
        dagger.hilt.internal.Preconditions.checkState(
            hiltContext == null || FragmentComponentManager.findActivity(hiltContext!!) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContext()
        if (!injected) {
            injected = true
            generatedComponent() as SelectPaymentFragmentInjector
        }
    }

    /**
     * Creates the wrapper only once, so the first call fixes both the wrapped base context and
     * contextInjected.
     */
    fun ensureContext() {
        if (hiltContext == null) {
            hiltContext = FragmentContextWrapper(super.getContext(), this)
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
}

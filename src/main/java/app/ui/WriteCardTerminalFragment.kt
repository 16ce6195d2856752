/*
 * Shows the result screen for writing a card at a terminal, filled from the activity-wide
 * SharedCardInfoViewModel: card name, shortened card number, created operation number and an
 * instruction chosen by operation type and region. The close button hands control back to the
 * parent TransportCardFragment, whose loading state is hidden once the view is built. The Hilt
 * block wraps the context and sets up the component once per attach.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.common2.SettingsStore.Companion.abbreviate
import app.common2.SettingsStore.Companion.region
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.di.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import android.app.Activity
import android.content.Context
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import app.ui2.TransportCardFragment

class WriteCardTerminalFragment: Fragment(), GeneratedComponentManager<Any> {
    /**
     * Activity-scoped, so it is shared with every fragment of the host activity that asks for it.
     */
    private val dataViewModelBirth: SharedCardInfoViewModel by activityViewModels()

    private lateinit var cardNameView: TextView

    // Fragment Hilt injection machinery
    private var hiltInjectionPerformed = false
    private var componentContext: FragmentContextWrapper? = null
    private var contextReady = false
    /**
     * Volatile for the double-checked creation in generatedComponent.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()

    /**
     * Returns null only while there is no host context and the getContext-fix flag is off;
     * otherwise it hands out the wrapper.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextReady) {
            return null
        }
        initComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    private fun initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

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
     * Re-attaching to another activity fails the check, because initComponentContext would keep
     * the old wrapper.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val c = componentContext
        check(c == null || FragmentComponentManager.findActivity(c) == activity) {
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        }
        initComponentContext()

        // Once per fragment, on whichever overload runs first; the cast throws ClassCastException
        // if the component isn't the injector type.
        if (!hiltInjectionPerformed) {
            hiltInjectionPerformed = true
            generatedComponent() as WriteCardTerminalFragmentInjector
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()

        if (!hiltInjectionPerformed) {
            hiltInjectionPerformed = true
            generatedComponent() as WriteCardTerminalFragmentInjector
        }
    }

    /**
     * Inflated views see the Hilt-wrapping context instead of the plain one.
     */
    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(bundle)
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.fragment_write_card_terminal, container, false)
        cardNameView = v.findViewById(R.id.cardName)
        val sharedCardInfo=     dataViewModelBirth
        // The parent must be a TransportCardFragment, otherwise this cast throws.
        val parentFragment=this.requireParentFragment() as TransportCardFragment
        // An empty name hides the row rather than showing a blank line.
        if (sharedCardInfo.cardName.length>0) {
            cardNameView.text=sharedCardInfo.cardName
        } else {
            cardNameView.visibility= View.GONE
        }
        val fragmentRoot = v.findViewById<View>(R.id.fragmentRoot)
        val cardNumber=       v.findViewById<TextView>(R.id.cardNumber)!!

        cardNumber.text=  abbreviate(sharedCardInfo.cardNumber,false)
        val attachOperation=       v.findViewById<TextView>(R.id.attachOperation)
        var templateString="";
        // A null createdOperation throws inside the try, leaving the operation line empty.
        try {
            templateString=String.format(getString(R.string.operationNumber),sharedCardInfo.createdOperation!!.id.toString())
        } catch(ex:Exception) {

        }
        attachOperation.text=templateString


        val descriptionText=v.findViewById<TextView>(R.id.descriptionText)
        var  descriptionString=""
        // Type 0 gets the transport text and anything else, including a null item, the phone text;
        // regions 52 and 99 have their own variants, e.g. type 0 in region 52 shows
        // writeOnTerminalDescriptionTransport_52 and type 1 in region 10 shows
        // writeOnTerminalDescriptionPhone.
        if (sharedCardInfo.cardOperationItem!=null && sharedCardInfo.cardOperationItem!!.type==0) {
            descriptionString = getString(if (region == 99 || region==52) R.string.writeOnTerminalDescriptionTransport_52 else R.string.writeOnTerminalDescriptionTransport)
        } else {
            descriptionString =  getString(if (region == 52 || region==99) R.string.writeOnTerminalDescriptionTerminalOrPhone else R.string.writeOnTerminalDescriptionPhone)
        }
        descriptionText.text=descriptionString
        val closeButton=v.findViewById<TextView>(R.id.closeButton)
        // Clears the parent's writeCardFragment flag first, so restartCard runs with it already
        // false.
        closeButton.setOnClickListener {
            parentFragment.writeCardFragment=false
            parentFragment.restartCard()
        }
        // Called once the view is fully built, still inside onCreateView.
        parentFragment.hideLoading()
        return v
    }

    companion object {
    }


}

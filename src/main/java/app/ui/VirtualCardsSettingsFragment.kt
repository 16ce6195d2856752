/*
 * Settings screen for virtual cards, holding one switch that reads and writes the payment-priority
 * flag in the settings store. The Hilt-style members lazily build a component manager and a
 * wrapped context, and inject once on whichever onAttach overload runs first. When the view is
 * created with priority on, on a device whose maker name contains "xiaomi", and overlay permission
 * is not granted, a permission dialog is shown. Pressing the toolbar home item hides the keyboard
 * and asks the parent VirtualCardsFragment to load again in its own lifecycle scope.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.google.android.material.switchmaterial.SwitchMaterial
import app.common2.DeviceUtils
import app.common2.SettingsStore as SettingsStore2
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import component.GeneratedComponentHolder
import app.flow.ComponentHolder
import java.util.Locale
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R

/**
 * Экран настроек виртуальных карт с переключателем приоритета оплаты.
 */
class VirtualCardsSettingsFragment : Fragment(), GeneratedComponentHolder {

    lateinit var payPriority: SwitchMaterial
    /**
     * Built lazily by ensureComponentContext and handed out by getContext in place of the host
     * context.
     */
    var componentContext: FragmentContextWrapper? = null
    var contextInjected = false
    /**
     * Holds the dialog currently shown, so a new request can dismiss it before building another.
     */
    @JvmField var permissionDialog: ComponentHolder? = null
    val componentLock = Any()
    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile var componentManager: ComponentManager? = null
    /**
     * Shared by both onAttach overloads so the injector cast runs only on the first attach.
     */
    var injectionDone = false

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Double-checked locking: the first null check avoids the lock once a manager exists, and the
     * second, inside the lock, stops two threads from each creating one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // Returns null while the fragment has no host context, unless contextInjected was set from
        // FragmentGetContextFix; otherwise the wrapper is built if needed and returned.
        if (super.getContext() == null && !contextInjected) return null
        ensureComponentContext()
        return componentContext
    }

    fun ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    fun showPopUpPermissionDialog() {
        try {
            // A failure while closing the earlier dialog is ignored, so a new dialog is still
            // shown.
            permissionDialog?.dismiss2()
        } catch (e: Exception) {
        }

        permissionDialog = ComponentHolder(requireContext(), 15)

        permissionDialog?.setCancelable2(true)
        permissionDialog?.setMessage(getString(R.string.popUpWindowPermissionDialogMessage))
        // Both buttons use the same listener class; the second argument, 0 here and 1 for cancel,
        // is the only difference between them.
        permissionDialog?.setConfirmButton(
            getString(R.string.virtualCardHCESettingsDialogPositive),
            OverlayPermissionClickListener(this, 0),
            null
        )
        permissionDialog?.setCancelButton(
            getString(R.string.virtualCardHCESettingsDialogNegative),
            OverlayPermissionClickListener(this, 1),
            null
        )
        permissionDialog?.show2()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        if (!injectionDone) {
            injectionDone = true
            // Приведение проверяет, что компонент является инжектором этого фрагмента.
            generatedComponent() as VirtualCardsSettingsFragmentInjector
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_vcards_settings, container, false)
        view.findViewById<TextView>(R.id.priorityPay)
        view.findViewById<View>(R.id.divider)
        payPriority = view.findViewById(R.id.priorityPaySwitch)

        // The stored value is applied before the listener is attached, so setting it here does not
        // write back to the store.
        payPriority.isChecked = SettingsStore2.isVirtualCardPriorityPay()

        payPriority.setOnCheckedChangeListener { _, isChecked ->
            SettingsStore2.setVirtualCardPriorityPay(isChecked)
        }

        // Lowercasing with Locale.ROOT turns a maker name such as "Xiaomi" into "xiaomi". The
        // check runs only at view creation, so turning the switch on later does not show the
        // dialog.
        if (payPriority.isChecked && DeviceUtils.getManufacturer().lowercase(Locale.ROOT).contains("xiaomi")) {
            // Если проверку разрешения выполнить не удалось, диалог не показывается.
            val overlaysAllowed = try {
                Settings.canDrawOverlays(requireContext())
            } catch (e: Exception) {
                true
            }
            if (!overlaysAllowed) {
                showPopUpPermissionDialog()
            }
        }

        // Needed so that onOptionsItemSelected is called for the home item.
        setHasOptionsMenu(true)
        return view
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment get the wrapped context instead of the plain host
        // context.
        return original.cloneInContext(FragmentContextWrapper(original, this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val r = super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            try {
                val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // With no focused view, the !! throws; the catch ignores it and the reload below
                // still runs.
                inputMethodManager.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
            } catch (_: Exception) {
            }
            // The parent must be VirtualCardsFragment or this throws. Launching in the
            // parent's scope ties the load to the parent's lifecycle.
            val viewPager = requireParentFragment() as VirtualCardsFragment
            app.host.session.DimensionUtils.launch(viewPager.lifecycleScope, null, null,
                VirtualCardsFragmentLoader(viewPager, null)
            , 0)
        }
        // The result from super is returned as it is, whether or not the home item was handled.
        return r
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val componentContext = componentContext
        // If a wrapper already exists, it must unwrap to this same activity; attaching to a
        // different one fails the state check.
        dagger.hilt.internal.Preconditions.checkState(componentContext == null || ComponentManager.unwrap(componentContext) === activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        ensureComponentContext()
        if (!injectionDone) {
            injectionDone = true
            // Приведение проверяет, что компонент является инжектором этого фрагмента.
            generatedComponent() as VirtualCardsSettingsFragmentInjector
        }
    }
}

/*
 * Shows the news and system notification switches, each in push and email form, and keeps them in
 * step with SettingsStore. onCreateView binds the views, sets each switch from a stored flag and
 * only then attaches the listeners. System push reads a boolean under the key
 * "prf-push-notification" in a group chosen by region. The listeners write each change back to the
 * store, and two of them also ask the view model to sync. The fragment must sit inside a
 * ProfileFragment, because the observer and the home handler cast its parent to that type.
 */
package app.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.common2.SettingsStore
import app.ui2.ProfileFragment
import app.common2.SettingsStore as SettingsStore2
import com.google.android.material.switchmaterial.SwitchMaterial
import dagger.hilt.android.AndroidEntryPoint
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.NotificationsFragmentViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys

@AndroidEntryPoint
class NotificationsFragment : BaseFragment() {

    /**
     * Both this delegate and viewModelLazy ask viewModels for the same class with this fragment as
     * owner.
     */
    private val viewModel by viewModels<NotificationsFragmentViewModel>()

    /** The same view model for the Java switch listeners (NotificationSwitchListener). */
    @JvmField
    val viewModelLazy: Lazy<NotificationsFragmentViewModel> = viewModels<NotificationsFragmentViewModel>()

    private lateinit var newsTitle: TextView

    private lateinit var systemPushSwitch: SwitchMaterial
    private lateinit var systemEmailSwitch: SwitchMaterial

    private lateinit var newsPushTitle: TextView
    private lateinit var newsEmailTitle: TextView

    private lateinit var newsPushSwitch: SwitchMaterial
    private lateinit var newsEmailSwitch: SwitchMaterial

    private lateinit var newsPushDivider: View
    private lateinit var newsEmailDivider: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)

        newsTitle = view.findViewById(R.id.newsTitle)

        systemPushSwitch = view.findViewById(R.id.systemPushSwitch)
        systemEmailSwitch = view.findViewById(R.id.systemEmailSwitch)

        newsPushTitle = view.findViewById(R.id.newsPushTitle)
        newsEmailTitle = view.findViewById(R.id.newsEmailTitle)

        newsPushSwitch = view.findViewById(R.id.newsPushSwitch)
        newsEmailSwitch = view.findViewById(R.id.newsEmailSwitch)

        newsPushDivider = view.findViewById(R.id.newsPushDivider)
        newsEmailDivider = view.findViewById(R.id.newsEmailDivider)

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, though
        // the fragment itself may live on.
        viewModel.notifications.observe(
            viewLifecycleOwner,
        ) {
            // Null emissions are skipped, and any non-null value makes the parent reload its card
            // operations; requireParentFragment or the cast throws if there is no ProfileFragment
            // parent.
            if (it != null) {
                (requireParentFragment() as ProfileFragment).loadCardOperations()
            }
        }

        newsPushSwitch.isChecked = SettingsStore.enabledFlagM
        newsEmailSwitch.isChecked = SettingsStore.enabledFlagL

        // The group name depends on SettingsStore.regionGroup, so each region keeps its own
        // setting, which defaults to true when nothing is stored.
        systemPushSwitch.isChecked = SettingsStore2.getBoolean(
            SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup),
            "prf-push-notification",
            true,
        )
        systemEmailSwitch.isChecked = SettingsStore.enabledFlagK

        // The listeners are attached after the initial isChecked values are set, so setting those
        // values does not write to the store or call the view model.
        newsPushSwitch.setOnCheckedChangeListener(NewsChecker(true))
        newsEmailSwitch.setOnCheckedChangeListener(NewsChecker(false))

        systemPushSwitch.setOnCheckedChangeListener(SystemChecker(true))
        systemEmailSwitch.setOnCheckedChangeListener(SystemChecker(false))

        // Without this call the fragment would not receive onOptionsItemSelected for the home
        // item.
        setHasOptionsMenu(true)

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result from super is returned unchanged, even when the home item is handled here.
        val superObject = super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            // currentFocus!! throws when no view has focus, and the catch swallows that, so
            // handleBack still runs.
            try {
                val imm = requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireActivity().currentFocus!!
                        .windowToken,
                    0,
                )
            } catch (e: Exception) {
                // Ignore error
            }

            (requireParentFragment() as ProfileFragment).handleBack()
        }
        return superObject
    }

    /**
     * When pushSwitch is true, only enabledFlagM is stored. When it is false, enabledFlagL is
     * stored and then updateMarketingEmailNotifications is called.
     */
    inner class NewsChecker(private val pushSwitch: Boolean) : OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (pushSwitch) {
                SettingsStore.enabledFlagM = isChecked
            } else {
                SettingsStore.enabledFlagL = isChecked
                viewModel.updateMarketingEmailNotifications()
            }
        }
    }

    /**
     * When pushSwitch is true, the regional "prf-push-notification" key is written. When it is
     * false, enabledFlagK is stored and then updateSmsNotifications is called.
     */
    inner class SystemChecker(private val pushSwitch: Boolean) : OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (pushSwitch) {
                SettingsStore2.setBoolean(SettingsKeys.getRegionalSettingsGroupName(SettingsStore.regionGroup), "prf-push-notification", isChecked)
            } else {
                SettingsStore.enabledFlagK = isChecked
                viewModel.updateSmsNotifications()
            }
        }
    }

    companion object {
        /** Read by the switch listeners (NotificationSwitchListener, TopicSwitchListener) as the fragment's marker. */
        const val STABILITY: Int = 0
        const val ZERO = 0
    }
}

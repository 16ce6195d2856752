/*
 * Hosts the transport card screen for one of two activities: FastPayActivity when App.isOnline is
 * true, otherwise NewMainActivity, and most methods cast to the matching one. The fragment runs
 * its own Hilt setup, building a ComponentManager and a wrapped context on attach and handing that
 * wrapper to getContext and to the layout inflater. When its view is created it seeds the
 * activity-shared SharedVirtualCardIssueViewModel from optional deep link data, starts
 * payOpenCoroutine and asks the host to reload its data. Load errors become snackbars or
 * navigation according to the status code. A two-press pattern with a 3-second window guards
 * leaving the pay screen.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.card.error.StatusException
import app.common2.DeviceUtils
import app.common2.SettingsStore
import component.GeneratedComponentHolder
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import app.ui.VirtualCardPayFragment
import deeplink.DeeplinkCardIssueData
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedVirtualCardIssueViewModel

class TransportCardFragment2(
    val initialData: DeeplinkCardIssueData?
) : Fragment(), GeneratedComponentHolder {

    /**
     * Guards the creation of componentManager in generatedComponent.
     */
    val componentLock = Any()
    /**
     * Taken from the getContext fix flag; while it is false, getContext returns null once the
     * fragment has no base context.
     */
    var componentInjected = false
    /**
     * Ensures the component is fetched only once, even though both onAttach overloads try to fetch
     * it.
     */
    var injected = false

    /**
     * Volatile so that the unlocked first null check in generatedComponent sees a manager built by
     * another thread.
     */
    @Volatile
    var componentManager: ComponentManager? = null

    var componentContext: FragmentContextWrapper? = null

    val screenType = 1

    /**
     * Scoped to the activity's view model store, so other fragments of the same activity share
     * this instance. The first access of value calls requireActivity and throws if the fragment is
     * not attached.
     */
    val viewModelProvider = ViewModelLazy(
        SharedVirtualCardIssueViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )

    /**
     * Stays true for 3 seconds after a first exit press; handleExitPress uses it to tell a first
     * press from a confirming second one.
     */
    var payExitPending = false

    var loadView: View? = null
    var loadViewBlue: View? = null

    /**
     * onPause clears the exit hint only while this fragment is visible.
     */
    var watchedFragment: VirtualCardPayFragment? = null

    override fun generatedComponent(): Any {

        if (componentManager == null) {
            synchronized(componentLock) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }

        return this.componentManager!!.generatedComponent()
    }

    /**
     * Returns the Hilt wrapper, created on first use, instead of the raw host context. It returns
     * null only when there is no base context and componentInjected is false.
     */
    override fun getContext(): Context? =
        if (super.getContext() == null && !componentInjected) {
            null
        } else {
            ensureComponentContext()
            componentContext
        }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    constructor() : this(null)

    /**
     * When online, the FastPayActivity host reopens the main activity; when offline, the
     * NewMainActivity host shows its splash fragment.
     */
    fun navigateHome() {
        if (App.isOnline) {
            (activity as FastPayActivity).openMainActivity()
        } else {
            NewMainActivity.showSplashFragment(
                (activity as NewMainActivity), false, 3
            )
        }
    }

    fun ensureComponentContext() {
        if (componentContext == null) {
            // Reads super.getContext() rather than getContext(): the override would call back into
            // this method while componentContext is still null and recurse without end.
            componentContext = FragmentContextWrapper(super.getContext(), this)
            // When the library reports the getContext fix as disabled, componentInjected becomes
            // true and getContext keeps returning the wrapper even after detach.
            componentInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    fun refreshCardData() {

        // Runs in lifecycleScope, so the call is dropped once the fragment is destroyed.
        lifecycleScope.launch {
            setLoadingState(false)
        }
    }

    fun reloadCardData() {
        lifecycleScope.launch {
            setLoadingState(true)
        }
    }

    fun handleExitPress() {

        // A second press while the hint is still shown leaves the payment screen
        if (!payExitPending) {
            payExitPending = true

            showSnackbar(
                getString(
                    if ((viewModelProvider.value as SharedVirtualCardIssueViewModel).issueCode
                            .isEmpty()
                    ) {
                        R.string.snackbarCardIssuePayExit1
                    } else {
                        R.string.snackbarCardIssuePayExit2
                    }
                )
            )

            // The reset is posted to the main looper, so the flag changes only on the main thread;
            // after 3000 ms the next press counts as a first press again.
            Handler(Looper.getMainLooper()).postDelayed({
                payExitPending = false
            }, 3000L
            )
        } else {
            payExitPending = false
            (requireActivity() as BaseActivity).dismissSnackbar()

            // On a confirmed exit, the online host shows card selection and the offline host
            // switches its navigation item.
            if (App.isOnline) {
                (requireActivity() as FastPayActivity).showCardSelection(false)
            } else {
                NewMainActivity.selectNavigationItem(
                    15, null, null,
                    requireActivity() as NewMainActivity, false
                )
            }
        }

    }

    fun showLoadError(exc: Exception) {

        // The loading state is reset with false before any branch runs, including the early
        // returns below.
        refreshCardData()

        // Lack of connectivity takes priority and shows the connection message whatever the
        // exception is.
        if (!DeviceUtils.hasInternetAccess()) {
            showSnackbar(
                getString(
                    R.string.snackbarErrorConnection
                )
            )
        } else if (exc is StatusException) {
            val statusCode = exc.statusCode

            // Code 2 defers to the host's network error screen instead of a snackbar.
            if (statusCode == 2) {
                (activity as BaseActivity).showNetworkError()
                return
            }

            if (statusCode == 3) {
                showSnackbar(
                    getString(
                        R.string.snackbarError003
                    )
                )
                return
            }

            // Codes 4 and 5 both wipe stored user data and send the user home through
            // navigateHome.
            if (statusCode == 4) {
                SettingsStore.clearUserData(false)
                navigateHome()
                return
            }

            if (statusCode == 5) {
                SettingsStore.clearUserData(false)
                navigateHome()
                return
            }

            if (statusCode == 7) {
                showSnackbar(
                    getString(
                        R.string.snackbarError007
                    )
                )
                return
            }

            if (statusCode == 8) {
                showSnackbar(
                    getString(
                        R.string.snackbarError008
                    )
                )
                // After code 8's message, the last phone code and payload kept in DeviceUtils are
                // cleared.
                DeviceUtils.lastPhoneCode = null
                DeviceUtils.lastPayload = null
                return
            }

            if (statusCode in 100..199) {
                // Codes 1XX carry the number of minutes until the next attempt
                (activity as BaseActivity).showSnackbar(
                    0,
                    String.format(
                        getString(R.string.snackbarError1XX),
                        SimpleDateFormat("dd.MM.yyyy HH:mm").format(
                            Calendar.getInstance().apply {
                                // For code 145 this adds 45 minutes, so a call at 10:20 shows
                                // 11:05 on the same day; code 100 shows the current time.
                                add(Calendar.MINUTE, statusCode - 100)
                            }.time)
                    )
                )

                return

            } else if (statusCode == 500) {
                showSnackbar(
                    getString(
                        R.string.snackbarError500
                    )
                )
                return
            } else if (statusCode == 503) {
                showSnackbar(
                    getString(
                        R.string.snackbarError503
                    )
                )
                return
            } else if (statusCode == -2) {
                showSnackbar(
                    getString(
                        R.string.snackbarErrorConnection
                    )
                )
                return
            } else if (statusCode == -23) {
                showSnackbar(
                    getString(
                        R.string.snackbarMifareUnsupported
                    )
                )
                return
            } else {
                // Any other code falls back to the generic error text, and so does any exception
                // that is not a StatusException.
                showSnackbar(
                    getString(
                        R.string.snackbarErrorException
                    )
                )
                return
            }
        } else {
            showSnackbar(
                getString(
                    R.string.snackbarErrorException
                )
            )
            return
        }
        
    }

    fun setLoadingState(loading: Boolean) {
        // Picks the host by App.isOnline and turns its home-up button off. The cast throws
        // ClassCastException if the host does not match.
        if (App.isOnline) {
            (activity as FastPayActivity).setHomeUpEnabled(false)
            return
        } else {
            (activity as NewMainActivity).setHomeAsUpEnabled(false)
            return
        }
    }

    fun showMessageCode(i: Int) {
        // Forwards the code to setToolbarMode on the host that matches App.isOnline, with null as
        // the second argument.
        if (App.isOnline) {
            (activity as FastPayActivity).setToolbarMode(
                i, null
            )
        } else {
            (activity as NewMainActivity).setToolbarMode(
                i, null
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Builds the context wrapper before the component is requested. The injected flag keeps
        // the component from being fetched twice, whichever onAttach overload runs first.
        ensureComponentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as TransportCardFragmentInjector)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )

        val rootView = inflater.inflate(
            R.layout.activity_transport_card,
            container,
            false
        )

        loadView = rootView.findViewById(R.id.loadView)
        loadViewBlue = rootView.findViewById(R.id.loadViewBlue)

        rootView.findViewById<View>(R.id.root)

        // When deep link data is given it replaces the shared view model state. clearState runs
        // first, so values from an earlier issue do not survive next to the new card id and
        // operation.
        initialData?.let {
            val viewModel = (viewModelProvider.value as SharedVirtualCardIssueViewModel)

            viewModel.clearState()
            viewModel.cardId = it.cardId
            viewModel.setOperation(it.createdOperation)
        }

        // Launched in the fragment's lifecycle scope rather than the view's, so it is cancelled on
        // fragment destruction, not when the view is destroyed.
        lifecycleScope.launch {
            payOpenCoroutine(this@TransportCardFragment2)
        }

        setHasOptionsMenu(true)

        // Both hosts are asked to refresh their data each time the view is created.
        if (App.isOnline) {
            (requireActivity() as FastPayActivity).reloadData()
        } else {
            (requireActivity() as NewMainActivity).refreshUserData()
        }

        return rootView
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater receive the Hilt wrapper as their context.
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onPause() {
        super.onPause()

        // Exceptions are ignored, for example from requireActivity after detach, so onPause cannot
        // fail.
        try {
            if (watchedFragment?.isVisible == true) {
                payExitPending = false

                (requireActivity() as BaseActivity).dismissSnackbar()
            }
        } catch (e: Exception) {
        }
    }

    fun showSnackbar(str: String) {
        (activity as BaseActivity).showSnackbar(0, str)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val componentContext = this.componentContext
        // checkState throws with this message if an existing wrapper belongs to a different
        // activity than the one now attaching.
        dagger.hilt.internal.Preconditions.checkState(
            componentContext == null || ComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentContext()
        if (!injected) {
            injected = true
            (generatedComponent() as TransportCardFragmentInjector)
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}

/*
 * A Hilt fragment that shows a payment page in a WebView and passes links out to other apps.
 * onCreateView sets up the WebView with a DeeplinkWebViewClient, notifies the host and loads the
 * URL of the operation held in the activity-scoped SharedCardInfoViewModel. App.isOnline decides
 * who the host is: when true it is FastPayActivity, otherwise the parent TransportCardFragment,
 * and errors go to that host. After openIntentUri starts another activity, pendingResume makes the
 * next onResume refresh the host twice. The component members lazily create a ComponentManager and
 * a FragmentContextWrapper for injection.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import component.GeneratedComponentHolder
import app.core.AppCore
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import app.ui.adapters.DeeplinkWebViewClient
import app.ui2.SettingsStore
import app.ui2.TransportCardFragment
import java.net.URISyntaxException
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import deeplink.DeeplinkOperationData

class PayWebFragment : Fragment(), GeneratedComponentHolder {
    lateinit var webView: WebView
    /**
     * Caches the browser query: it is filled on the first excludeBrowserActivities call and reused
     * on later calls.
     */
    var resolvedActivities: List<ResolveInfo>? = null
    /**
     * Set when openIntentUri has started an external activity, and consumed by onResume.
     */
    var pendingResume: Boolean = false
    /**
     * Scoped to the activity's ViewModelStore, so this fragment shares one SharedCardInfoViewModel
     * instance with the rest of the activity.
     */
    val viewModel: ViewModelLazy<SharedCardInfoViewModel> = ViewModelLazy(
        SharedCardInfoViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )

    /**
     * Keeps the entries of list whose package does not also answer a plain web link query. For
     * example, if list holds a bank app and a browser, and the browser answers the query, only the
     * bank app is returned. An entry with a null or empty package name is kept. An entry that
     * throws while its package name is read is dropped.
     */
    fun excludeBrowserActivities(list: List<ResolveInfo>): ArrayList<ResolveInfo> {
        val res = ArrayList<ResolveInfo>()
        // Activities that can open an ordinary web link are treated as browsers
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://cards.example/"))
        if (resolvedActivities == null) {
            resolvedActivities = requireContext().packageManager.queryIntentActivities(intent, 0)
        }
        val list2 = resolvedActivities ?: emptyList()
        for (info in list) {
            try {
                val packageName = info.activityInfo.applicationInfo.packageName
                var contains = false
                for (info in list2) {
                    val packageName2 = info.activityInfo.applicationInfo.packageName
                    if (packageName?.isEmpty() == false && (packageName == packageName2)) {
                        contains = true
                    }
                }
                if (!contains) {
                    res.add(info)
                }
            } catch (e: Exception) {
                // do nothing
            }
        }
        return res
    }

    /**
     * Reports the current card and operation from the shared view model, then starts an activity
     * for the uri. If either operation field is null, the !! throws before startActivity, the
     * error is logged and false is returned. The same happens when no activity accepts the intent.
     */
    fun handleDeepLink(uri: Uri): Boolean {
        var intent = Intent()
        intent.data = uri
        return try {
            val model = sharedViewModel
            AppCore.reportSettingsEvent(
                DeeplinkOperationData(
                    model.cardNumber,
                    model.cardName,
                    model.isNfc,
                    model.isVirtualCard,
                    model.selectedOperation!!,
                    model.createdOperation!!
                ),
            )
            startActivity(intent)
            true
        } catch (e: Exception) {
            SettingsStore.logError(
                "settings",
                "deeplink-operation"
            )
            false
        }
    }

    /**
     * The load runs in a coroutine in the fragment's lifecycle scope, so this call returns at
     * once.
     */
    fun loadUrl(url: String) {
        lifecycleScope.launch {
            WebUrlLoader(url, this@PayWebFragment, null).invoke(this, null)
        }
    }

    /**
     * A malformed intent URI throws URISyntaxException to the caller, while a failed activity
     * start is only logged.
     */
    @Throws(URISyntaxException::class)
    fun openIntentUri(url: String) {
        var intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        // Start the target only the way a browser would
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // With no component or selector, the system resolves the target from the action, data and
        // categories alone.
        intent.component = null
        intent.selector = null
        try {
            startActivity(intent)
            // Set only after startActivity returns, so a failed start does not trigger the refresh
            // on resume.
            pendingResume = true
        } catch (e: Exception) {
            SettingsStore.logError(
                "settings",
                "deeplink-operation"
            )
        }
    }

    /**
     * Refreshes the host now and again five seconds later on the main thread. In online mode the
     * refresh is refreshMode(false) on FastPayActivity; offline it is
     * TransportCardFragment.refreshCard. If the host has the wrong type, the cast exception is
     * swallowed and no refresh runs.
     */
    fun closeAfterDelay() {
        try {
            var context = if (App.isOnline) {
                activity as FastPayActivity
            } else {
                requireParentFragment() as TransportCardFragment
            }
            if (App.isOnline) {
                (context as FastPayActivity).refreshMode(false)
            } else {
                TransportCardFragment.refreshCard(context as TransportCardFragment)
            }
            val h = Handler(Looper.getMainLooper())
            h.postDelayed({
                if (App.isOnline) {
                    (context as FastPayActivity).refreshMode(false)
                } else {
                    TransportCardFragment.refreshCard(context as TransportCardFragment)
                }
            }, 5000)
        } catch (e: Exception) {
            // nothing
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        var root: View = inflater.inflate(R.layout.fragment_pay, container, false)
        // A setup error goes to the host's handleError, but the method still notifies the host and
        // tries to load the page.
        try {
            webView = root.findViewById(R.id.webView)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.webViewClient = DeeplinkWebViewClient(this)
        } catch (e: Exception) {
            if (App.isOnline) {
                (activity as FastPayActivity).handleError(e)
            } else {
                (requireParentFragment() as TransportCardFragment).handleError(e)
            }
        }
        if (App.isOnline) {
            (activity as FastPayActivity).reloadData()
        } else {
            (requireParentFragment() as TransportCardFragment).hideLoading()
        }
        try {
            // Throws when no operation was created or the operation has no url; the host is then
            // given the error and nothing is loaded.
            val operationsData = sharedViewModel.createdOperation!!
            loadUrl(operationsData.url!!)
        } catch (e: Exception) {
            if (App.isOnline) {
                (activity as FastPayActivity).handleError(e)
            } else {
                (requireParentFragment() as TransportCardFragment).handleError(e)
            }
        }
        return root
    }

    /**
     * Sets up the component context on attach. The injected flag keeps the injector step from
     * running more than once.
     */
    override fun onAttach(
        context: Context,
    ) {
        super.onAttach(context)
        initComponent()
        if (!injected) {
            injected = true
            (generatedComponent() as PayWebFragmentInjector)
        }
    }

    override fun onAttach(
        activity: Activity,
    ) {
        super.onAttach(activity)
        val androidxFragmentFragmentContextWrapper1: FragmentContextWrapper? = componentContext
        // Fails when the fragment is attached to a different activity from the one its wrapped
        // context belongs to.
        dagger.hilt.internal.Preconditions.checkState(
            androidxFragmentFragmentContextWrapper1 ==
                null || ComponentManager.findActivity(androidxFragmentFragmentContextWrapper1) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initComponent()
        if (!injected) {
            injected = true
            (generatedComponent() as PayWebFragmentInjector)
        }
    }

    /**
     * Inflation goes through a FragmentContextWrapper, so views inflated here get the component
     * context.
     */
    override fun onGetLayoutInflater(
        androidxFragmentSavedStateRegistry: Bundle?,
    ): LayoutInflater {
        val layoutInflateris = super.onGetLayoutInflater(androidxFragmentSavedStateRegistry)
        return layoutInflateris.cloneInContext(
            FragmentContextWrapper(
                layoutInflateris,
                this
            )
        )
    }

    /**
     * Returns null only when there is no base context and contextInjected is false. Otherwise it
     * makes sure the wrapper exists and returns it in place of the base context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextInjected) {
            return null
        }
        initComponent()
        return componentContext
    }

    override fun onResume(
    ) {
        super.onResume()
        if (pendingResume) {
            // Cleared before the refresh so that a later resume does nothing unless another
            // activity is started.
            pendingResume = false
            closeAfterDelay()
        }
    }

    /**
     * Wraps the default factory in Hilt's fragment factory. The viewModel property uses the
     * activity's factory instead of this one.
     */
    override val defaultViewModelProviderFactory:  androidx.lifecycle.ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    }

    /**
     * Double-checked locking: componentManager is volatile and is created at most once under
     * componentLock.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null)
                    componentManager = ComponentManager(this)
            }
        }
        return componentManager!!.generatedComponent()
    }

    val sharedViewModel: SharedCardInfoViewModel
        get() = viewModel.value

    /**
     * The wrapper is created only once. contextInjected stores the flag read from the base context
     * at that moment.
     */
    fun initComponent() {
        if (componentContext == null) {
            val context = super.getContext()
            componentContext = FragmentContextWrapper(context, this)
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(
                super.getContext()
            )
        }
    }

    var contextInjected: Boolean = false
    val componentLock: Any = Any()
    @Volatile
    var componentManager: ComponentManager? = null
    var componentContext: FragmentContextWrapper? = null
    var injected: Boolean = false
    val startPage = "finish.html"
}

/*
 * Hosts a WebView that loads the payment URL of the current operation, which is held in the
 * activity-scoped SharedVirtualCardIssueViewModel. A parent card-issue fragment receives load
 * errors and refresh calls. Companion helpers take the fragment as an argument, filter installed
 * apps and start external intents. A successful intent launch sets deeplinkLaunched, and the next
 * onResume turns that into a delayed finish that reloads card data and pops back stacks. The
 * remaining members wire Hilt injection by hand through a lazily built ComponentManager, a wrapped
 * context and a one-time component build on attach.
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
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import component.GeneratedComponentHolder
import app.storage.DeeplinkStorage
import app.ui.adapters.DeeplinkWebViewClient
import deeplink.DeeplinkCardIssueData
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.EventLogger
import ru.cyvezo.transport.activity.SharedVirtualCardIssueViewModel
import app.ui2.TransportCardFragment2 as VirtualCardIssueFragment
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import java.net.URISyntaxException

class VirtualCardPayFragment : Fragment(), GeneratedComponentHolder {

    @JvmField
    var webView: WebView? = null

    /**
     * Set only by launchIntentUri, and only after startActivity returns without throwing. onResume
     * reads and clears it to decide whether to schedule the finish.
     */
    private var deeplinkLaunched: Boolean = false

    /**
     * The view model is scoped to the host activity, so its operation and card id are shared with
     * any fragment of that activity that requests the same type.
     */
    private val issueViewModel: SharedVirtualCardIssueViewModel by activityViewModels()

    init {
        VirtualCardViewModel::class
    }

    /**
     * Holds the activities that handle a plain web link. It is filled on the first
     * filterNonBrowsers call and reused afterwards for this fragment instance.
     */
    private var resolvedBrowsers: List<ResolveInfo>? = null

    val finishPage = "finish.html"

    /**
     * Uses double-checked locking: componentHolder is volatile and is created under componentLock,
     * so concurrent callers build at most one ComponentManager.
     */
    override fun generatedComponent(): Any {
        if (componentHolder == null) {
            synchronized(componentLock) {
                if (componentHolder == null) {
                    componentHolder = ComponentManager(this)
                }
            }
        }
        return componentHolder!!.generatedComponent()
    }

    private var hiltContext: FragmentContextWrapper? = null
    private var contextReady = false
    @Volatile
    private var componentHolder: ComponentManager? = null
    private val componentLock: Any = Any()
    private var injected = false

    /**
     * When the base context is gone, this returns null unless contextReady is set. In every other
     * case it returns the Hilt-wrapped context, which is created on first use.
     */
    override fun getContext(): Context? =
        if (super.getContext() == null && !contextReady) null else {
            initComponent()
            hiltContext
        }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() =
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    fun getSharedViewModel(): SharedVirtualCardIssueViewModel {
        return issueViewModel
    }

    fun loadUrl(str: String) {
        // The load is launched in lifecycleScope, so it does not run once the fragment's lifecycle
        // is destroyed.
        lifecycleScope.launch {
            webView!!.loadUrl(str)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_pay, container, false)
        // Setup webView
        try {
            // Setup errors are reported to the parent, but execution still continues to
            // refreshCardData and the URL load.
            webView = view.findViewById(R.id.webView)
            webView!!.settings.javaScriptEnabled = true
            webView!!.settings.domStorageEnabled = true
            webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
            webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView!!.webViewClient = DeeplinkWebViewClient(this, 2)
        } catch (e: Exception) {
            (requireParentFragment() as VirtualCardIssueFragment).showLoadError(e)
        }
        // Update and Load data
        (requireParentFragment() as VirtualCardIssueFragment).refreshCardData()
        try {
            // Both the operation value and its url must be non-null. If either is null, the call
            // throws and the error goes to showLoadError instead of a page load.
            loadUrl(getSharedViewModel().operationLive.value!!.url!!)
        } catch (e: Exception) {
            (requireParentFragment() as VirtualCardIssueFragment).showLoadError(e)
        }

        return view
    }

    fun scheduleFinish() {
        try {
            (requireParentFragment() as VirtualCardIssueFragment).reloadCardData()
            // The handler uses the main looper, so the pops run on the UI thread 5000 ms after the
            // reload request.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                try {
                    // Pops this fragment's child stack first, then the stack that holds this
                    // fragment. If the fragment has been detached in the meantime, the resulting
                    // exception is swallowed.
                    childFragmentManager.popBackStack()
                    parentFragmentManager.popBackStack()
                } catch (e: Exception) {
                }
            }, 5000L)
        } catch (e: Exception) {
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return baseLayoutInflater.cloneInContext(FragmentContextWrapper(baseLayoutInflater, this))
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before scheduling, so returning from one launched app schedules
        // exactly one finish.
        if (deeplinkLaunched) {
            deeplinkLaunched = false
            scheduleFinish()
        }
    }

    private fun initComponent() {
        if (hiltContext == null) {
            hiltContext = FragmentContextWrapper(super.getContext(), this)
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponent()
        // The injected flag limits the component build to the first attach, whichever onAttach
        // overload runs.
        if (!injected) { injected = true; (generatedComponent() as FragmentComponent) }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = hiltContext
        // The check passes when no wrapper exists yet or when the wrapper's host is this same
        // activity. Attaching an existing instance to a different activity fails it.
        dagger.hilt.internal.Preconditions.checkState(
            wrapper == null ||
                    ComponentManager.getHostContext(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initComponent()
        if (!injected) { injected = true; (generatedComponent() as FragmentComponent) }
    }

    companion object {

        // Drops the apps that also open a plain web link, i.e. the installed browsers
        @JvmStatic
        fun filterNonBrowsers(de: VirtualCardPayFragment, src: List<ResolveInfo>): ArrayList<ResolveInfo> {
            val filtered = java.util.ArrayList<ResolveInfo>()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://transport.example/"))
            // Browsers are queried once per fragment instance, with no flags, and cached in
            // resolvedBrowsers.
            if (de.resolvedBrowsers == null) {
                de.resolvedBrowsers = de.requireContext().packageManager.queryIntentActivities(intent, 0)
            }
            val browsers = de.resolvedBrowsers ?: emptyList()
            // Example: src holds a payment app and a browser, and the query returned that browser,
            // so only the payment app is kept. Entries with a null or empty package name never
            // match and are kept. Entries whose activityInfo lookup throws are silently dropped.
            for (min in src) {
                try {
                    val packageName = min.activityInfo.applicationInfo.packageName
                    var isMatch = false
                    for (bri in browsers) {
                        if (!packageName.isNullOrEmpty() && packageName == bri.activityInfo.applicationInfo.packageName) {
                            isMatch = true
                        }
                    }
                    if (!isMatch) {
                        filtered.add(min)
                    }
                } catch (_: java.lang.Exception) { }
            }
            return filtered
        }

        @JvmStatic
        @Throws(URISyntaxException::class)
        fun launchIntentUri(de: VirtualCardPayFragment, uri: String) {
            // A parse failure propagates to the caller as URISyntaxException before anything is
            // started.
            val intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing the component and selector and adding the browsable category make the
            // system resolve the target from the intent's action and data, not from an explicit
            // class named in the URI.
            intent.component = null
            intent.selector = null
            intent.flags = 1024
            try {
                de.startActivity(intent)
                // The flag is set only after startActivity succeeds, so a failed launch is just
                // logged and no finish is scheduled.
                de.deeplinkLaunched = true
            } catch (ex: java.lang.Exception) {
                EventLogger.logEvent("settings", "deeplink-operation")
            }
        }

        @JvmStatic
        fun launchDeepLink(de: VirtualCardPayFragment, uri: Uri): Boolean {
            var isSuccess = false
            val intent = Intent()
            intent.data = uri
            try {
                val model = de.getSharedViewModel()
                val cardId = model.cardId
                // The card id and current operation are saved before launching, so they stay
                // stored even if startActivity then fails. A null operation throws here, skips the
                // launch and makes the method return false.
                DeeplinkStorage.save(DeeplinkCardIssueData(cardId, model.operationLive.value!!))

                de.startActivity(intent)
                // Unlike launchIntentUri, success here does not set deeplinkLaunched, so onResume
                // schedules no finish.
                isSuccess = true
            } catch (ex: java.lang.Exception) {
                EventLogger.logEvent("settings", "deeplink-operation")
                isSuccess = false
            }
            return isSuccess
        }

    }

}

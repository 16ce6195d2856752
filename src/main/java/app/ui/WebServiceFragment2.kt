/*
 * Hosts a WebView that opens baseUrl and decides, link by link, whether a clicked URL stays in the
 * page or goes to another app. The WebViewClient sends each navigation to handleUrl, which
 * launches non-web schemes straight as external intents and, for web links, asks the platform
 * which apps can take them before falling back to the WebView. A successful external launch sets
 * deepLinkLaunched, which onResume turns into a return to the parent HomeFragment, while the up
 * button and close action walk back through web history or return home. Hilt context wrapping and
 * one-time component setup happen in onAttach.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common2.AndroidJsInterface
import app.ui2.SettingsStore
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import app.di.ComponentManager as FragmentComponentManager
import app.di.FragmentContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R

class WebServiceFragment2(private val baseUrl: String) : Fragment(), GeneratedComponentManager<Any> {

    companion object {
        /**
         * Parses the link with the intent URI scheme, then forces the browsable category, drops
         * any explicit component and selector and strips all four URI grant flags, so the result
         * resolves only through normal intent matching and carries no URI access grants; a
         * malformed URI makes parseUri throw.
         */
        private fun parseBrowsableIntent(url: String): Intent {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            return intent
        }

        /**
         * Links whose first segment is not http:, https:, data: or javascript: are launched as
         * external intents; all others go through the platform resolver, and the WebView loads the
         * URL itself only when no fitting app is found or launching throws.
         */
        fun handleUrl(fragment: WebServiceFragment2, url: String) {
            val regex = "/".toPattern()
            val params = url.split(regex).toTypedArray()
            // ссылки на Google Play в веб-вью не загружаем
            if (params.size > 2 && params[2].contains("play.google.com")) {
                // Only stops the current load; the link still continues into the web branch below,
                // since its first segment is https:.
                fragment.webView.stopLoading()
            }
            if (!params[0].contains("http:") && !params[0].contains("https:") && !params[0].contains("data:") && !params[0].contains("javascript:")) {
                Log.d("MURL","sbp")
                val intent = parseBrowsableIntent(url)
                try {
                    // deepLinkLaunched is set only after startActivity returns, so onResume goes
                    // home only when an app really opened; if startActivity throws, the stored
                    // deeplink-operation setting is removed instead.
                    fragment.startActivity(intent)
                    fragment.deepLinkLaunched=true
                } catch (ex: java.lang.Exception) {
                    SettingsStore.remove("settings", "deeplink-operation")
                }
            }
            else {
                try {
                    val intent = parseBrowsableIntent(url)
                    // From API 30 the resolver query is skipped: the intent's flags are replaced
                    // by a fixed value and it is started directly, and any throw lands in the
                    // catch below and loads the URL in the WebView.
                    if (android.os.Build.VERSION.SDK_INT >= 30) {
                        intent.flags=0x00000400
                        fragment.startActivity(intent)
                    } else {
                        // соберем все активности, кроме своих, которые могут обработать данное намерение
                        val activities = fragment.requireContext().packageManager.queryIntentActivities(intent, 0)
                        // Drops candidates whose package also handles the fixed https address
                        // probed in excludeOwnPackages.
                        val activities2 = fragment.excludeOwnPackages(activities)
                        if (activities2.isEmpty()) {
                            // варианты не предоставлен, используем сам webView
                            fragment.webView.loadUrl(url)
                        } else {
                            // With several candidates the implicit intent is started so the system
                            // chooses; with exactly one, a freshly parsed intent is pinned to that
                            // activity's package and class.
                            if (activities2.size>1) {
                                fragment.startActivity(intent)
                            } else {
                                // в списке одна внешняя активность
                                val r = activities2.first()
                                val intent2 = parseBrowsableIntent(url)
                                val packageName = r.activityInfo.applicationInfo.packageName
                                val className = r.activityInfo.name
                                intent2.setClassName(packageName, className)
                                fragment.startActivity(intent2)
                            }
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    // Any failure while resolving or starting falls back to showing the link
                    // inside the WebView.
                    fragment.webView.loadUrl(url)
                }
            }
        }
    }

    /**
     * Set after a successful external launch and read in onResume.
     */
    private var deepLinkLaunched = false
    private val noActivities = emptyList<ResolveInfo>()
    /**
     * Result of the probe query in excludeOwnPackages, filled on first use and kept for the
     * fragment's lifetime.
     */
    private var cachedActivities: MutableList<ResolveInfo>? = null

    /**
     * Public so handleUrl in the companion can drive it; assigned in onCreateView, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView
    private lateinit var loadView: View


    /**
     * The parent must be a HomeFragment, otherwise the cast throws; initApp on it performs the
     * return.
     */
    private fun returnToHome() {
        val cardBalanceFragment = this.requireParentFragment() as HomeFragment
        cardBalanceFragment.initApp()
    }

    /**
     * Keeps each candidate whose package is not among those resolving a plain VIEW of a fixed
     * https address; e.g. if that probe yields packages A and B, candidates from A, B and C leave
     * only C. A null or empty package name is always kept, and an entry that throws while reading
     * package info is dropped.
     */
    fun excludeOwnPackages(activities: List<ResolveInfo>):ArrayList<ResolveInfo> {
        val activities2= ArrayList<ResolveInfo>()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://transit.example/"))
        if (cachedActivities==null) {
            // Queried once; later calls reuse the list even if installed apps change.
            cachedActivities = requireContext().packageManager.queryIntentActivities(intent, 0)
        }
        val activities1=cachedActivities ?: noActivities
        activities.forEach {
           val packageName: String?
            try {
                packageName=it.activityInfo.applicationInfo.packageName
                var addPackage: Boolean=false
                activities1.forEach {
                     if (packageName!=null && packageName.isNotEmpty() && packageName == it.activityInfo.applicationInfo.packageName) {
                         addPackage=true
                     }
                }
                if (!addPackage) {
                    activities2.add(it)
                }
            } catch (ex:Exception) {

            }
        }
        return activities2
    }

    // Fragment Hilt injection machinery
    private var hiltInjectionPerformed = false
    private var componentContext: FragmentContextWrapper? = null
    /**
     * Hilt's getContext-fix flag; when true, getContext keeps returning the wrapper even after the
     * real context is gone.
     */
    private var contextReady = false
    /**
     * Volatile so the double-checked creation in generatedComponent publishes the manager to other
     * threads.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()

    override fun getContext(): Context? {
        if (super.getContext() == null && !contextReady) {
            return null
        }
        initComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Builds the wrapper only once; later attaches keep the first one, which is why
     * onAttach(Activity) checks that the activity matches.
     */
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
     * Fails fast when re-attached to an activity other than the one the kept wrapper was built
     * around.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val c = componentContext
        check(c == null || FragmentComponentManager.findActivity(c) == activity) {
            "onAttach called multiple times with different Context! " +
                    "Hilt Fragments should not be retained."
        }
        initComponentContext()

        // Runs once, on whichever onAttach overload gets here first; the step is only a cast of
        // the component to the injector type, which throws ClassCastException on a mismatch.
        if (!hiltInjectionPerformed) {
            hiltInjectionPerformed = true
            generatedComponent() as WebServiceFragment2Injector
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()

        if (!hiltInjectionPerformed) {
            hiltInjectionPerformed = true
            generatedComponent() as WebServiceFragment2Injector
        }
    }

    override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(bundle)
        // Inflated views get the Hilt-wrapping context instead of the plain one.
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.fragment_webservice, container, false)
        loadView = v.findViewById(R.id.loadView)
        webView = v.findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Pages always come from the network, never from the HTTP cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.allowFileAccess = true
        // Page scripts reach AndroidJsInterface through the global object named Android.
        webView.addJavascriptInterface(AndroidJsInterface(App.getAppContext()), "Android")
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.webViewClient = object: WebViewClient() {
            // Returns true, so the WebView does not navigate, whenever handleUrl took the link;
            // under localhost debugging handleUrl is skipped and false lets the WebView load it
            // normally.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                AssetsCopyService.stopLoading(WebServiceFragment2::class.java)
                if (!App.isLocalhostDebugging) {
                    val url: String = request!!.url.toString()
                    handleUrl(this@WebServiceFragment2, url)
                }
                // handleUrl has opened the link in another app or loaded it here itself.
                return !App.isLocalhostDebugging
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                AssetsCopyService.stopLoading(WebServiceFragment2::class.java)
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                // App.viewModel must be set here; the loading view stays visible until the assets
                // copy service has been launched.
                if (App.viewModel!!.isAssetsCopyServiceLaunched) {
                    loadView.visibility = View.GONE
                }
                AssetsCopyService.stopLoading(WebServiceFragment2::class.java)
            }
        }
        // Downloads go to MainActivity2 together with the parent HomeFragment; either cast throws
        // if host or parent is another type.
        webView.setDownloadListener{ url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long ->
            (requireActivity() as MainActivity2).download(this.requireParentFragment() as HomeFragment,url,userAgent,contentDisposition,mimeType,contentLength)
        }
        webView.webChromeClient = object: WebChromeClient() {

        }
        lifecycleScope.launch {
            val link = this@WebServiceFragment2.baseUrl
            webView.loadUrl(link)
        }
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        return v
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.webservice_menu, menu)
        val closeMenu = menu.findItem(R.id.closeIconMenu)
        // The close action responds only through its action view; an item without one gets no
        // listener.
        closeMenu?.actionView?.setOnClickListener{
            returnToHome()
        }
    }

    /**
     * For the home button, hides the soft keyboard and then steps back; the returned value is
     * super's result unchanged.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean{
        val onOptionsItemSelected = super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            try {
                // спрячем электронную клаву
                val imm: InputMethodManager = requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                // currentFocus!! throws when nothing has focus, and the catch turns that into a
                // no-op.
                imm.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
            } catch(ex: Exception) {

            }
            goBackOrHome()
        }
        return onOptionsItemSelected
    }

    /**
     * Web history comes first: home is shown only when the WebView has no earlier page.
     */
    fun goBackOrHome() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            returnToHome()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning after a link opened another app sends the user home.
        if (deepLinkLaunched) {
            returnToHome()
        }
    }
}

package ru.cyvezo.transport

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import androidx.work.WorkerFactory
import app.core.AppCore
import app.ui.AssetsCopyService
import app.ui.CustomProgress
import component.GeneratedComponentHolder
import java.security.MessageDigest
import java.security.Security
import org.spongycastle.jce.provider.BouncyCastleProvider

/**
 * The Application: the app's global state, read by screens, services and repositories through
 * the companion's members.
 */
class App : Application(), GeneratedComponentHolder, Configuration.Provider {

    /**
     * The app's singleton DI graph (SingletonCImpl with this application's context), made on first
     * use; Hilt's runtime reaches it through [generatedComponent], the activities' components are
     * built from it.
     */
    private val graph: ProviderComponent by lazy { SingletonCImpl(this) }

    override fun generatedComponent(): Any = graph

    /**
     * WorkManager builds the virtual card workers through the graph's two worker factories
     * (bindings 0 and 96, FactoryProvider); other workers get WorkManager's default.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setWorkerFactory(DelegatingWorkerFactory().apply {
            addFactory(graph.provider(0).get() as WorkerFactory)
            addFactory(graph.provider(96).get() as WorkerFactory)
        }).build()

    /** The app-wide "please wait" dialog of the support and service screens. */
    val customProgress = CustomProgress()

    override fun onCreate() {
        super.onCreate()
        app = this
        AppCore.init(this)
        // The card sessions decrypt virtual card images with SpongyCastle ("SC").
        Security.addProvider(BouncyCastleProvider())
        registerActivityLifecycleCallbacks(ActivityStages())
    }

    /**
     * Keeps [counter] at the stage of the activity in front: 0 none, 1 created, 2 started,
     * 3 stopped, 4 resumed, 5 paused.
     */
    private class ActivityStages : ActivityLifecycleCallbacks {
        private fun stage(activity: Activity, value: Int) {
            if (currentActivity == null || currentActivity === activity) counter = value
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            currentActivity = activity
            counter = 1
        }

        override fun onActivityStarted(activity: Activity) = stage(activity, 2)
        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            counter = 4
        }

        override fun onActivityPaused(activity: Activity) = stage(activity, 5)
        override fun onActivityStopped(activity: Activity) = stage(activity, 3)
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            if (currentActivity === activity) {
                currentActivity = null
                counter = 0
            }
        }
    }

    companion object {
        private lateinit var app: App

        /** The singleton DI graph of the running app. */
        @JvmStatic
        fun graph(): ProviderComponent = app.graph

        @JvmStatic
        fun getInstance(): App = app

        /** The app's AppCore, under the names its callers use. */
        @JvmField
        val lock: AppCore = AppCore()

        @JvmField
        val core: AppCore = lock

        @JvmStatic
        fun getAppContext(): Context = AppCore.getAppContext()

        val appContext: Context
            @JvmName("appContextValue") get() = AppCore.getAppContext()

        /** False while the app runs without its server (offline start, no connection). */
        @JvmField
        var isNetworkAllowed = false

        @JvmField
        var isRegistered = false

        @JvmField
        var isEnabled = false

        @JvmField
        var currentActivity: Activity? = null

        @JvmField
        var counter = 0

        /** -1 while FastPayActivity is in front, else when it last left it. */
        @JvmField
        var lastUpdateTime = 0L

        /** Virtual card ids whose issue or update is still running. */
        @JvmField
        val pendingRequests: MutableSet<String> = HashSet()

        @JvmField
        var currentScreen: Any? = null

        /** True while the card screens run inside FastPayActivity rather than the main activity. */
        @JvmField
        var isFastPayMode = false

        val isOnline: Boolean get() = isFastPayMode
        val fastPayMode: Boolean get() = isFastPayMode
        val isFastPay: Boolean get() = isFastPayMode

        /**
         * Modes of this build that nothing changes at run time: the session logs in when online,
         * no demo content is shown, web services are not debugged against a local server.
         */
        @JvmField
        var authEnabled = true

        @JvmField
        var isDemoMode = false

        /** The virtual card list editor fills the profile screen (set by the profile when it opens it). */
        @JvmField
        var isFullMode = false

        @JvmField
        var isLocalhostDebugging = false

        /**
         * Forgets the state of the run before the main screen opens: virtual card requests still
         * marked as running and the screen last shown.
         */
        @JvmStatic
        fun resetState() {
            synchronized(pendingRequests) { pendingRequests.clear() }
            currentScreen = null
        }

        /** The ticket page's asset copy (WebServiceFragment2 waits for it). */
        val viewModel: AssetsCopyService?
            get() = AssetsCopyService.instance

        /** The partner binder keeps the in-memory secret key while a screen of the app is open. */
        @JvmStatic
        fun shouldKeepSecretKey(): Boolean = isActive()

        /** An activity of the app is in front. */
        @JvmStatic
        fun isActive(): Boolean = currentActivity != null && counter != 3 && counter > 0

        @JvmStatic
        fun hasPendingVid(vid: String): Boolean = synchronized(pendingRequests) { vid in pendingRequests }

        /**
         * SHA-256 of the app's signing certificate, Base64: sent at signup and login.
         */
        @JvmStatic
        fun computeAppSignature(): String {
            val context = getAppContext()
            @Suppress("DEPRECATION")
            val signatures = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            val digest = MessageDigest.getInstance("SHA-256")
            signatures?.forEach { digest.update(it.toByteArray()) }
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
        }
    }
}

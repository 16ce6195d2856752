package ru.cyvezo.transport

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.common2.SettingsStore
import app.ui.HomeFragment
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ContentProviderController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.cyvezo.transport.activity.NewMainActivity
import java.io.File
import java.time.Duration

/**
 * Starts the app the way Android does (the Application from the manifest, then the launcher intent,
 * or the named activity) against the backend stand-in, lets it run, and tells what the screen shows.
 * The README's start command (StartApp) and the job tests go through it.
 */
object AppScreen {
    private var booted: Application? = null

    /** What Android does before the first screen: the backend is up, the providers run, the phone is online. */
    private fun boot(): Application {
        TestBackend.server
        DeviceKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        if (booted === app) return app
        booted = app
        // Android creates the manifest's content providers at start; Robolectric leaves that to the test.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            ContentProviderController.of(Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).create(it)
        }
        // Android names the app's process after its package (WorkManager runs work only there).
        app.applicationInfo.processName = app.packageName
        online(true)
        return app
    }

    /** The phone has NFC, switched on (Android grants the app's NFC permission at install). */
    fun nfcPhone() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.NFC)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
    }

    /** The device is online (its active network has validated internet access) or not. */
    fun online(on: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun start(activityClass: String? = null, link: Uri? = null): Activity {
        val app = boot()
        val intent = if (link != null) {
            // A link goes to the activity that the system finds for it in the manifest.
            val view = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
            view.setClassName(app, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        } else if (activityClass == null) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            Intent(Intent.ACTION_MAIN).setClassName(app, activityClass)
        }
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).also { controller = it }.setup().get()
    }

    /** The last started activity's controller (new intents reach the activity through it). */
    lateinit var controller: ActivityController<out Activity>

    /** Starts the app for a signed-up user and waits for its main screen's home. */
    fun home(): NewMainActivity {
        val activity = start() as NewMainActivity
        check(runUntil(20_000) { fragments(activity).lastOrNull() is HomeFragment }) { describe(activity) }
        return activity
    }

    /** Signs [email] up on the backend stand-in and logs in, through the app's own AuthController (region 1). */
    fun signUp(email: String) {
        boot()
        val backend = TestBackend.server
        SettingsStore.region = 1
        // The city the first launch asks for.
        app.common2.SettingsStore2.setCityId(1)
        val auth = (App.graph().providerOf(WorkersHolder::class.java)!!.get() as WorkersHolder).authController
        runBlocking {
            check(auth.signupHelper.signupRequest.signup(email).status == 0)
            check(auth.signupHelper.signupConfirmRequest.confirmSignup(backend.mailTo(email)).status == 0)
            auth.runAuth()
        }
        // The wizard's last step (SignupFragment.openWallet) completes the first start.
        SettingsStore.firstLaunch = false
        SettingsStore.putBoolean("settings", "first-launch", false)
    }

    /**
     * Runs the main looper for [millis] ms of real time, its clock going on with it, so that the
     * app's delayed tasks run and its background work lands.
     */
    fun run(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** Runs until [done] holds (at most [millis] ms); true when it did. */
    fun runUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            run(100)
        }
        return true
    }

    /** The fragments shown, outermost first. */
    fun fragments(activity: Activity): List<Fragment> {
        val shown = ArrayList<Fragment>()
        fun walk(list: List<Fragment>) {
            for (fragment in list) {
                if (fragment.isAdded && !fragment.isHidden) {
                    shown.add(fragment)
                    walk(fragment.childFragmentManager.fragments)
                }
            }
        }
        if (activity is FragmentActivity) walk(activity.supportFragmentManager.fragments)
        return shown
    }

    /** The texts of the visible text views, in layout order. */
    fun texts(activity: Activity): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        windows(activity).reversed().forEach { walk(it) }
        return texts
    }

    /** A shown web view's page (loaded as HTML text) holds [text]. */
    fun pageHolds(activity: Activity, text: String): Boolean {
        fun pages(view: View): List<WebView> = when {
            !view.isShown -> emptyList()
            view is WebView -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { pages(view.getChildAt(it)) }
            else -> emptyList()
        }
        return pages(activity.window.decorView).any { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains(text) == true }
    }

    /** The shown view with this id, in the activity or one of its dialogs. */
    fun <T : View> view(activity: Activity, id: Int): T = windows(activity).firstNotNullOf { it.findViewById<T>(id)?.takeIf { v -> v.isShown } }

    /** Clicks the clickable view that holds this text (a list row, a button), once it shows. */
    fun clickText(activity: Activity, text: String) {
        run(500)
        fun clickable(view: View?): View? = if (view == null || view.isClickable) view else clickable(view.parent as? View)
        fun find(view: View): View? {
            if (!view.isShown) return null
            if (view is TextView && view.text.toString() == text) clickable(view)?.let { return it }
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        windows(activity).firstNotNullOf { find(it) }.performClick()
        run(500)
    }

    /** Opens an item of the menu sheet (the navigation's "More"), as a tap does. */
    fun menu(activity: NewMainActivity, item: String) {
        activity.navigationBar.selectedItemId = R.id.navigationMore
        clickText(activity, item)
    }

    /** Swipes a list row to the left (or right), as a finger does, past half its width. */
    fun swipe(row: View, toLeft: Boolean = true) {
        val list = row.parent as ViewGroup
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, at: Float, after: Long) {
            val x = row.width * if (toLeft) at else 1 - at
            MotionEvent.obtain(start, start + after, action, x, y, 0).also { list.dispatchTouchEvent(it); it.recycle() }
        }
        touch(MotionEvent.ACTION_DOWN, 0.9f, 0)
        for (i in 1..10) touch(MotionEvent.ACTION_MOVE, 0.9f - 0.08f * i, 16L * i)
        touch(MotionEvent.ACTION_UP, 0.1f, 170)
        run(1000)
    }

    /** The shown windows, the last dialog or sheet first (they show in windows of their own). */
    private fun windows(activity: Activity): List<View> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }.reversed() + activity.window.decorView

    fun describe(activity: Activity): String = buildString {
        append("activity: ").append(activity.javaClass.name).append('\n')
        append("fragments: ").append(fragments(activity).joinToString { it.javaClass.simpleName }).append('\n')
        append("texts:\n")
        texts(activity).forEach { append("  ").append(it.replace('\n', ' ')).append('\n') }
    }

    /** Draws the screen into a PNG; false where Robolectric's native graphics do not run. */
    fun writePng(activity: Activity, file: File): Boolean = try {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Throwable) {
        false
    }
}

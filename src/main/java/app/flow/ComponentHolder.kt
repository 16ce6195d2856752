/*
 * Holds one untyped object, target, in the role its constructor chose: a confirm dialog, metrics
 * shared preferences, a work database, constraint checks, a single-thread executor, or any object
 * passed in directly. Most methods cast target to the type their role needs, so an instance
 * supports only that role's methods and other calls fail at the cast. The Context constructor
 * builds the dialog, setTitle, setMessage and the button setters fill it, and show2 displays it.
 * As a ProfileInstaller callback it logs results and stores them on a ProfileInstallReceiver
 * target, and as a LocationSource it hands out the map view model's current location.
 */
package app.flow

import android.app.Dialog
import android.content.Context
import android.location.Location
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import kotlin.collections.listOf
import androidx.work.impl.WorkDatabase
import app.callbacks.Callback
import app.coroutine.SuspendAction
import app.metrics.CommandExecutor
import app.metrics.CommandTask
import app.push.HostClient
import app.push.NameResolver
import app.ui.IndexedCallback
import com.vk.push.common.AppInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import map.clusters.LocationCallback
import ru.brisarex.geo.data.MapLocation
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import ru.brisarex.geo.data.LocationSource
import ru.cyvezo.transport.R
import work.constraints.ConstraintsTags
import work.constraints.ControllerNames
import work.controllers.ConstraintCheck
import work.controllers.NetworkConstraintCheck
import work.controllers.NetworkStateConstraintCheck
import work.controllers.TrackedConstraintCheck
import work.logging.WorkLogger
import work.model.HostClientFactory
import work.model.ScheduledWork
import work.trackers.ConstraintTrackers

class ComponentHolder : ProfileInstaller.DiagnosticsCallback, LocationSource, CommandExecutor, SuspendAction {
    @JvmField
    var target: Any? = null

    // Kind 22 opens the metrics preferences; any other kind builds the confirm dialog.
    constructor(context: Context, kind: Int) {
        if (kind != 22) {
            target = Dialog(context)
            (target as Dialog).apply {
                // Must run before setContentView, because Android rejects window features
                // requested after content has been added, so this order is required.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(true)
                setContentView(R.layout.confirm_dialog)
                // A transparent window background lets the layout draw its own shape, and a dim
                // amount of 0.5 darkens what lies behind the dialog by half.
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                window?.setDimAmount(0.5f)
            }
        } else {
            // Private mode keeps the file to this app; any other call with the same name in this
            // app opens the same preferences file.
            target = context.getSharedPreferences("metrics_sdk_sp", Context.MODE_PRIVATE)
        }
    }

    /**
     * Stores the object as given; the casts below show it can serve as the WebView provider
     * factory, ProfileInstallReceiver, IndexedCallback, HostClientFactory or NameResolver.
     */
    constructor(target: Any?) {
        this.target = target
    }

    constructor(workDatabase: WorkDatabase) {
        target = workDatabase
    }

    constructor(owner: StateOwner, callback: Callback) {
        // Only the producer's state is kept; the StateProducer itself is not stored.
        target = StateProducer(ProducerBlock(callback, null), null, owner).state
    }

    constructor(trackers: ConstraintTrackers) {
        // One network tracker is shared by five of the seven checks, and checkConstraints tests
        // and names the checks in this list order.
        val networkTracker = trackers.networkTracker
        target = listOf(
            *arrayOf<ConstraintCheck>(
                TrackedConstraintCheck(trackers.chargingTracker, 0),
                TrackedConstraintCheck(trackers.batteryTracker),
                TrackedConstraintCheck(trackers.storageTracker, 4),
                TrackedConstraintCheck(networkTracker, 2),
                TrackedConstraintCheck(networkTracker, 3),
                NetworkConstraintCheck(networkTracker),
                NetworkStateConstraintCheck(networkTracker)
            )
        )
    }

    // Kind 23 creates the single-thread executor; other kinds leave the holder empty.
    constructor(kind: Int) {
        if (kind == 23) {
            // With one worker thread, submitted commands run one at a time in the order they were
            // submitted.
            target = Executors.newFixedThreadPool(1)
        }
    }

    /**
     * Leaves target null until one of the properties sets it; methods that cast target fail before
     * then.
     */
    constructor()

    /**
     * Called from onDiagnosticReceived only for the compressed-profile diagnostic; writes a fixed
     * debug line under the ProfileInstaller tag.
     */
    fun b() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Turns a ProfileInstaller result code into its constant name; code 9 and unknown codes get an
     * empty name. For example, c(7, e) logs RESULT_IO_EXCEPTION as an error with e's stack trace,
     * while c(1, null) logs RESULT_INSTALL_SUCCESS at debug level. For codes 6 to 8, error must be
     * a Throwable or null, or the cast fails.
     */
    fun c(code: Int, error: Any?) {
        val name = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with their throwable, and codes without a name log an empty message.
        // The result code is stored on the receiver in every case.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", name)
        } else {
            val throwable = error as Throwable?
            Log.e("ProfileInstaller", name, throwable)
        }
        (target as ProfileInstallReceiver).resultCode = code
    }

    /**
     * Needs the kind-23 executor as target. The command is wrapped in a CommandTask and queued,
     * and the returned Future lets the caller wait for it or cancel it.
     */
    override fun submitCommand(command: () -> Unit): Future<*> {
        val result = (target as ExecutorService).submit(CommandTask(command, 1))
        return result
    }

    /**
     * Builds a fresh HostClient for this single host on every call, reusing the factory's context
     * and logger, and suspends until load returns its result.
     */
    suspend fun fetchInfo(host: AppInfo): Any? {
        val factory = target as HostClientFactory
        val client = HostClient(factory.context, listOf(host), factory.logger)
        return client.load()
    }

    /**
     * Returns true only when no check blocks the work. A check blocks if the work declares that
     * check's constraint and the tracker's state, read fresh on each call, still counts as
     * constrained. If two checks apply and both report constrained, both names go into one debug
     * line with the work id and the result is false. Work with no matching checks returns true
     * without logging.
     */
    fun checkConstraints(item: ScheduledWork): Boolean {
        val checks = target as List<*>
        val metTrackers = ArrayList<Any?>()
        for (t in checks) {
            val constraintCheck = t as ConstraintCheck
            if (constraintCheck.hasConstraint(item) &&
                constraintCheck.isConstrained(constraintCheck.tracker.readState())
            ) {
                metTrackers.add(t)
            }
        }
        if (!metTrackers.isEmpty()) {
            WorkLogger.get().debug(
                ConstraintsTags.tag(),
                "Work ${item.id} constrained by " + metTrackers.joinToString(transform = ControllerNames.INSTANCE)
            )
        }
        return metTrackers.isEmpty()
    }

    /**
     * The factory returns untyped handler objects. castToSuppLibClass wraps each one in a proxy
     * that implements the requested boundary interface, and a null handler gives null. getStatics
     * and getWebkitToCompatConverter below follow the same pattern.
     */
    fun getDropDataProvider(): DropDataContentProviderBoundaryInterface? =
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            DropDataContentProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getDropDataProvider()
        )

    fun getStatics(): StaticsBoundaryInterface? =
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getStatics()
        )

    fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface? =
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()
        )

    /**
     * Feature names are plain strings, so they need no proxy wrapping; target must still be the
     * provider factory.
     */
    fun e(): Array<String> =
        (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()

    fun dismiss2() {
        (target as Dialog).dismiss()
    }

    /** Whether a tap outside or Back closes the dialog (the name the PIN pad uses; as [setCancelable2]). */
    fun setCancelable(value: Boolean) {
        setCancelable2(value)
    }

    /** The confirming button (the name the PIN pad uses; as [setConfirmButton]). */
    fun setPositiveButton(msg: String, listener: View.OnClickListener?, textColor: Int?) {
        setConfirmButton(msg, listener, textColor)
    }

    /** The cancelling button (the name the PIN pad uses; as [setCancelButton]). */
    fun setNegativeButton(msg: String, listener: View.OnClickListener?, textColor: Int?) {
        setCancelButton(msg, listener, textColor)
    }

    /** Shows the dialog (the name the PIN pad uses; as [show2]). */
    fun show() {
        show2()
    }

    /** Closes the confirm dialog (the name the snackbar and dialog listeners use; as [dismiss2]). */
    fun dismiss() {
        dismiss2()
    }

    fun setCancelable2(value: Boolean) {
        (target as Dialog).setCancelable(value)
    }

    /**
     * An empty msg hides the button with GONE, so it takes no space, and leaves its listener
     * untouched. A non-empty msg shows the button again even if an earlier call hid it. A null
     * textColor keeps the current colour, and a null listener leaves taps without a handler.
     */
    fun setCancelButton(msg: String, listener: View.OnClickListener?, textColor: Int?) {
        val view: TextView = (target as Dialog).findViewById(R.id.dialogCancelBtn)
        if (msg.isNotEmpty()) {
            if (textColor != null) {
                view.setTextColor(textColor)
            }
            view.visibility = View.VISIBLE
            view.text = msg
            view.setOnClickListener(listener)
        } else view.visibility = View.GONE
    }

    /**
     * Follows the same rules as setCancelButton, applied to the dialogConfirmBtn view.
     */
    fun setConfirmButton(msg: String, listener: View.OnClickListener?, textColor: Int?) {
        val view: TextView = (target as Dialog).findViewById(R.id.dialogConfirmBtn)
        if (msg.isNotEmpty()) {
            if (textColor != null) {
                view.setTextColor(textColor)
            }
            view.visibility = View.VISIBLE
            view.text = msg
            view.setOnClickListener(listener)
        } else view.visibility = View.GONE
    }

    /**
     * An empty message collapses the message view; setTitle below does the same for the title, so
     * a dialog can show only its buttons.
     */
    fun setMessage(msg: String) {
        val view: TextView = (target as Dialog).findViewById(R.id.dialogMessage)
        if (msg.isNotEmpty()) {
            view.visibility = View.VISIBLE
            view.text = msg
        } else view.visibility = View.GONE
    }

    fun setTitle(title: String) {
        val view: TextView = (target as Dialog).findViewById(R.id.dialogTitle)
        if (title.isNotEmpty()) {
            view.visibility = View.VISIBLE
            view.text = title
        } else view.visibility = View.GONE
    }

    /**
     * Fails the cast unless target is the Dialog built by the Context constructor.
     */
    fun show2() {
        (target as Dialog).show()
    }

    override fun activate() {
        // Without a listener there is nothing to hand locations to: both sources wait for
        // activate(listener).
        when ((target as IndexedCallback).index) {
            0 -> Unit
            else -> Unit
        }
    }

    override fun deactivate() {
    }

    /**
     * Delivers one snapshot of the view model's current location through a LocationCallback that
     * wraps listener, then returns; this method pushes no later location changes. Each field is
     * read from the LiveData's current value, so when no location is set, all six fields reach
     * MapLocation as null.
     */
    override fun activate(listener: (MapLocation) -> Unit) {
        val source = target as IndexedCallback
        val callback = LocationCallback(0, listener)
        val fragment = source.owner
        when (source.index) {
            0 -> {
                val location = fragment.mapViewModel.location.value as Location?
                val latitude = location?.latitude
                val location2 = fragment.mapViewModel.location.value as Location?
                val longitude = location2?.longitude
                val location3 = fragment.mapViewModel.location.value as Location?
                val speed = location3?.speed
                val location4 = fragment.mapViewModel.location.value as Location?
                val bearing = location4?.bearing
                val location5 = fragment.mapViewModel.location.value as Location?
                val accuracy = location5?.accuracy
                val location6 = fragment.mapViewModel.location.value as Location?
                val altitude = location6?.altitude
                callback.invoke(
                    MapLocation(
                        latitude,
                        longitude,
                        speed,
                        bearing,
                        accuracy,
                        altitude
                    )
                )
            }
            else -> {
                val location = fragment.mapViewModel.location.value as Location?
                val latitude = location?.latitude
                val location2 = fragment.mapViewModel.location.value as Location?
                val longitude = location2?.longitude
                val location3 = fragment.mapViewModel.location.value as Location?
                val speed = location3?.speed
                val location4 = fragment.mapViewModel.location.value as Location?
                val bearing = location4?.bearing
                val location5 = fragment.mapViewModel.location.value as Location?
                val accuracy = location5?.accuracy
                val location6 = fragment.mapViewModel.location.value as Location?
                val altitude = location6?.altitude
                callback.invoke(
                    MapLocation(
                        latitude,
                        longitude,
                        speed,
                        bearing,
                        accuracy,
                        altitude
                    )
                )
            }
        }
    }

    override fun setMapErrorListener(onMapError: (Any?) -> Unit) {
        // The view model's location never fails on the map's side, so neither source reports
        // map errors.
        when ((target as IndexedCallback).index) {
            0 -> Unit
            else -> Unit
        }
    }

    /**
     * Needs a NameResolver target and suspends until resolve returns; invoke routes SuspendAction
     * calls here.
     */
    suspend fun lookup(name: String): Any? =
        (target as NameResolver).resolve(name)


    /**
     * The map callback this holder serves as a location source for (MapClickHandler sets it); it
     * is the same slot as [target].
     */
    /** The settings component this holder carries (SdkModeController reads it); [target]. */
    var component: Any?
        get() = target
        set(value) {
            target = value
        }

    /** The value this holder keeps (CompatHelper caches its database wrapper here); [target]. */
    var value: Any?
        get() = target
        set(value) {
            target = value
        }

    /**
     * A third name for target, like component and value: assigning any of the three replaces the
     * object that all three return.
     */
    var callback: Any?
        get() = target
        set(value) {
            target = value
        }

    /**
     * Whether the confirm dialog's window draws dark status-bar icons (light status-bar
     * appearance). Set before [show2]; the dialog's window applies it at once.
     */
    var isAppearanceLightStatusBars: Boolean
        get() {
            // A dialog without a window reports false here, and the setter below then does
            // nothing.
            val window = (target as Dialog).window ?: return false
            // A compat controller is created on each access over the same window, so a value set
            // earlier is read back from the window itself.
            return androidx.core.view.WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars
        }
        set(value) {
            val window = (target as Dialog).window ?: return
            androidx.core.view.WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = value
        }

    /** ProfileInstaller's diagnostics: only the compressed-profile notice is logged, by [b]. */
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        // Every other diagnostic code is ignored, and data is never used.
        if (code == ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED) {
            b()
        }
    }

    /** ProfileInstaller's result codes go to [c], which logs them and stores them on the receiver. */
    override fun onResultReceived(code: Int, data: Any?) {
        c(code, data)
    }

    /** SuspendAction: resolves the given name through the holder's NameResolver ([lookup]). */
    override suspend fun invoke(bool: String): Any? = lookup(bool)
}

/** The user's location as the map screen's view model keeps it (its currentLocation). */
private val ru.cyvezo.transport.fragment.MapFragmentViewModel.location: androidx.lifecycle.LiveData<*>
    get() = currentLocation

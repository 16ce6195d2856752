package app.ui

import android.content.Context
import java.io.File
import java.util.Collections
import java.util.concurrent.Executors

/**
 * Copies the web pages bundled in the app's assets (under "web") into the app's files, where the
 * ticket web page loads them from; [isAssetsCopyServiceLaunched] turns true once the copy has run.
 * Screens that wait on a page mark themselves loading and call [stopLoading] when the page
 * answers.
 */
class AssetsCopyService private constructor() {

    @Volatile
    var isAssetsCopyServiceLaunched = false
        private set

    private fun launch(context: Context) {
        Executors.newSingleThreadExecutor().execute {
            try {
                copy(context, ASSETS_DIR, File(context.filesDir, ASSETS_DIR))
            } catch (e: Exception) {
                // nothing bundled, or no room: pages are loaded from the network as they are
            }
            isAssetsCopyServiceLaunched = true
        }
    }

    private fun copy(context: Context, path: String, target: File) {
        val children = context.assets.list(path) ?: return
        if (children.isEmpty()) {
            target.parentFile?.mkdirs()
            context.assets.open(path).use { input -> target.outputStream().use { input.copyTo(it) } }
            return
        }
        target.mkdirs()
        for (child in children) copy(context, "$path/$child", File(target, child))
    }

    companion object {
        private const val ASSETS_DIR = "web"
        private val loading: MutableSet<Class<*>> = Collections.synchronizedSet(HashSet())

        @Volatile
        private var running: AssetsCopyService? = null

        /** The copy of this run of the app, started on first use. */
        @JvmStatic
        val instance: AssetsCopyService
            get() = running ?: synchronized(this) {
                running ?: AssetsCopyService().also {
                    running = it
                    it.launch(ru.cyvezo.transport.App.getAppContext())
                }
            }

        /** Marks [screen] as waiting for its page. */
        @JvmStatic
        fun startLoading(screen: Class<*>) {
            loading.add(screen)
        }

        /** [screen]'s page answered: it no longer waits. */
        @JvmStatic
        fun stopLoading(screen: Class<*>) {
            loading.remove(screen)
        }

        @JvmStatic
        fun isLoading(screen: Class<*>): Boolean = loading.contains(screen)
    }
}

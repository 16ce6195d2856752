package app.ui

/**
 * Closes the partner web page opened over the services screen and gives the screen back its app
 * bar.
 */
object ServicesFragmentUpdater {
    suspend fun update(fragment: ServicesFragment) {
        val web = fragment.webViewFragment ?: return
        fragment.webViewFragment = null
        if (web.isAdded) {
            fragment.childFragmentManager.beginTransaction().remove(web).commitAllowingStateLoss()
        }
        fragment.setupAppBar()
    }
}

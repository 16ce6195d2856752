package app.ui

/** The activity that opens the sections of the menu sheet (NewMainActivity). */
interface MenuEventHandler {
    /** Handles a click of the menu sheet by its event code (see [EventRunnable]). */
    fun onMenuEvent(event: Int)
}

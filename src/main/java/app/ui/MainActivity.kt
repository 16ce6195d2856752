package app.ui

import android.util.Log

/**
 * The main screen's log tag. The menu sheet (DrawerBottomSheet) logs each click it handles under
 * it with the click's code, blocked items included, so the log shows what the user tried.
 */
class MainActivity private constructor() {
    companion object {
        private const val TAG = "MainActivity"

        @JvmStatic
        fun tagLog(code: Int) {
            Log.d(TAG, "menu click $code")
        }
    }
}

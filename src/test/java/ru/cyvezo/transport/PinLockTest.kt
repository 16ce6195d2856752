package ru.cyvezo.transport

import android.view.View
import android.widget.CompoundButton
import androidx.biometric.BiometricFragment
import androidx.fragment.app.Fragment
import app.ui.SettingsFragment
import app.ui2.PinPadFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The PIN lock and the fingerprint turned on in the settings (a class of its own: the lock outlives a test). */
@RunWith(RobolectricTestRunner::class)
class PinLockTest {
    @Test
    fun aPinAndFingerprintTurnedOnInTheSettingsAreAskedAtTheNextStarts() {
        AppScreen.signUp("lock@example.com")
        val activity = AppScreen.home()
        fun step(type: Class<out Fragment>) =
            assertTrue(AppScreen.describe(activity), AppScreen.runUntil { type.isInstance(AppScreen.fragments(activity).lastOrNull()) })
        AppScreen.menu(activity, "Profile")
        step(SettingsFragment::class.java)
        AppScreen.view<View>(activity, R.id.appEnterPinSwitch).performClick()
        step(PinPadFragment::class.java)
        // A new PIN, confirmed, then again, as the pad asks for it.
        for (key in "2580o2580".map { if (it == 'o') "ok" else "$it" }) {
            AppScreen.view<View>(activity, R.id::class.java.getField("pinpad_button_$key").getInt(null)).performClick()
            AppScreen.run(200)
        }
        step(SettingsFragment::class.java)
        assertTrue(AppScreen.view<CompoundButton>(activity, R.id.appEnterPinSwitch).isChecked)
        // The fingerprint too: the next start asks for it first.
        AppScreen.view<View>(activity, R.id.appEnterFingerprintSwitch).performClick()
        assertTrue(AppScreen.view<CompoundButton>(activity, R.id.appEnterFingerprintSwitch).isChecked)
        activity.finish()
        val next = AppScreen.start()
        assertTrue(AppScreen.describe(next), AppScreen.runUntil(20_000) {
            AppScreen.fragments(next).takeLast(2).map { it.javaClass } == listOf(PinPadFragment::class.java, BiometricFragment::class.java)
        })
    }
}

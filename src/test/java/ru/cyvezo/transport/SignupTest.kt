package ru.cyvezo.transport

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.hardware.biometrics.BiometricPrompt
import androidx.biometric.BiometricFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.ui.HomeFragment
import app.ui.SignupCityFragment
import app.ui.SignupConfirmFragment
import app.ui.SignupEmailFragment
import app.ui.SignupProfileFragment
import app.ui.SignupRegionFragment
import app.ui.SignupSecureFragment
import app.security.KeyStoreHolder
import app.ui2.PinPadFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** From the app's start on a clean install, through the screens as a user goes. */
@RunWith(RobolectricTestRunner::class)
class SignupTest {
    private lateinit var activity: Activity

    /** Waits until [type] is the screen shown on top. */
    private fun step(type: Class<out Fragment>) {
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil(20_000) { type.isInstance(AppScreen.fragments(activity).lastOrNull()) })
    }

    private fun click(id: Int) = AppScreen.view<View>(activity, id).performClick()

    /** Typing into a field: it has the focus (Robolectric's activity is told so), then the text. */
    private fun type(id: Int, text: String) = AppScreen.view<EditText>(activity, id).run {
        requestFocus()
        shadowOf(activity).setCurrentFocus(this)
        setText(text)
    }

    private fun pin(digits: String) = digits.forEach {
        click(R.id::class.java.getField("pinpad_button_$it").getInt(null))
        AppScreen.run(100)
    }

    /**
     * The finger on the sensor: the open prompt succeeds with the cipher the app handed it, as
     * the device's prompt does (Robolectric's prompt keeps no cipher).
     */
    private fun touchSensor() {
        val session = ReflectionHelpers.getStaticField<Any>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession")
        val cipher = ClassParameter.from(BiometricPrompt.CryptoObject::class.java, BiometricPrompt.CryptoObject(KeyStoreHolder.decryptCipher!!))
        val result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java, cipher, ClassParameter.from(Int::class.javaPrimitiveType, 0))
        ReflectionHelpers.getField<BiometricPrompt.AuthenticationCallback>(session, "callback").onAuthenticationSucceeded(result)
    }

    @Test
    fun newUserChoosesRegionAndCityThenSignsUpSetsAPinWithFingerprintAndIsAskedForItOnTheNextStarts() {
        val email = "new@example.com"
        activity = AppScreen.start()
        step(SignupRegionFragment::class.java)
        click(R.id.selectedRegion)
        AppScreen.clickText(activity, "Northern Region")
        click(R.id.buttonNext)
        step(SignupCityFragment::class.java)
        click(R.id.selectedCity)
        AppScreen.clickText(activity, "Riverside")
        click(R.id.buttonNext)
        // The region's guest: the main screen, whose last banner opens the signup.
        step(HomeFragment::class.java)
        assertTrue(AppScreen.describe(activity), "Riverside" in AppScreen.texts(activity))
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { activity.findViewById<View>(R.id.bannersScroller).isShown })
        AppScreen.view<ViewPager2>(activity, R.id.bannersScroller).run { currentItem = adapter!!.itemCount - 1 }
        AppScreen.clickText(activity, "Sign up")
        step(SignupEmailFragment::class.java)
        AppScreen.view<CheckBox>(activity, R.id.offerCheckBox).isChecked = true
        // A wrong address is refused by the step's own check: no code can be asked for.
        type(R.id.editEmail, "new.example.com")
        AppScreen.run(500)
        assertFalse(activity.findViewById<View>(R.id.buttonGetCode).isShown)
        type(R.id.editEmail, email)
        click(R.id.buttonGetCode)
        step(SignupConfirmFragment::class.java)
        // Back returns to the e-mail step, which keeps the address.
        activity.onBackPressed()
        step(SignupEmailFragment::class.java)
        AppScreen.view<CheckBox>(activity, R.id.offerCheckBox).isChecked = true
        click(R.id.buttonGetCode)
        step(SignupConfirmFragment::class.java)
        // A wrong code is refused and said so; the mailed one goes on.
        val code = TestBackend.server.mailTo(email)
        type(R.id.codeInputView, if (code == "000000") "111111" else "000000")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil {
            AppScreen.texts(activity).containsAll(listOf("Wrong code", "The data is not right. Check it and try again."))
        })
        type(R.id.codeInputView, code)
        step(SignupProfileFragment::class.java)
        type(R.id.editFirstName, "Anna")
        type(R.id.editSecondName, "Petrova")
        click(R.id.buttonNext)
        step(SignupSecureFragment::class.java)
        // Fingerprint unlock (the device has a sensor) comes with a PIN.
        click(R.id.appEnterFingerprintSwitch)
        step(PinPadFragment::class.java)
        pin("2580")
        click(R.id.pinpad_button_ok)
        pin("2580")
        step(SignupSecureFragment::class.java)
        click(R.id.buttonNext)
        step(HomeFragment::class.java)
        // The name given in the signup greets the user.
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { "Anna Petrova" in AppScreen.texts(activity) })

        activity.finish()
        activity = AppScreen.start()
        step(BiometricFragment::class.java)
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "")
        step(PinPadFragment::class.java)
        // Without the finger, a wrong PIN is refused and counted; the right one opens the main screen.
        pin("1111")
        click(R.id.pinpad_button_ok)
        // The pad says so while it shakes.
        assertTrue("Wrong PIN" in AppScreen.texts(activity))
        AppScreen.run(2000)
        assertTrue(AppScreen.fragments(activity).last() is PinPadFragment)
        assertEquals(PinPadFragment.PinPadConstants.PIN_ATTEMPTS_MAX - 1, app.ui2.PrefsStore.getInt(0, "settings", "pin-attempts"))
        pin("2580")
        step(HomeFragment::class.java)

        activity.finish()
        activity = AppScreen.start()
        step(BiometricFragment::class.java)
        touchSensor()
        step(HomeFragment::class.java)
    }
}

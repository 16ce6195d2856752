package ru.cyvezo.transport

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import app.common2.SettingsStore2
import app.ui.DeviceListFragment
import app.ui.EmailEditConfirmFragment
import app.ui.EmailEditFragment
import app.ui.FavoriteCardsFragment
import app.ui.NotificationsFragment
import app.ui.PersonalEditFragment
import app.ui.SettingsFragment
import app.ui.SignupRegionFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * From the profile's settings: names, the e-mail, the news by e-mail, the devices
 * and the favourite cards are changed on the server and shown again; signing out clears the
 * account and starts over.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var activity: NewMainActivity

    private fun step(type: Class<out Fragment>) =
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { type.isInstance(AppScreen.fragments(activity).lastOrNull()) })

    private fun type(id: Int, text: String) = AppScreen.view<EditText>(activity, id).run {
        requestFocus()
        shadowOf(activity).setCurrentFocus(this)
        setText(text)
    }

    /** Starts the app and opens the profile's settings. */
    private fun openSettings() {
        activity = AppScreen.home()
        AppScreen.menu(activity, "Profile")
    }

    /** Opens a row of the settings, which each screen returns to. */
    private fun open(row: String, type: Class<out Fragment>) {
        step(SettingsFragment::class.java)
        AppScreen.clickText(activity, row)
        step(type)
    }

    @Test
    fun namesAndTheEmailChangeOnTheServer() {
        AppScreen.signUp("profile@example.com")
        openSettings()

        open("First name", PersonalEditFragment::class.java)
        // The screen first reads the names from the server (its loading flag).
        val names = AppScreen.fragments(activity).last() as PersonalEditFragment
        assertTrue(AppScreen.runUntil { names.personalEditViewModel.phoneError.value == false })
        // The save button shows only for a change.
        assertFalse(activity.findViewById<View>(R.id.buttonSave).isShown)
        type(R.id.editFirstName, "Anna")
        type(R.id.editSecondName, "Petrova")
        AppScreen.clickText(activity, "Save")
        // Opening the screen again reads the names back from the server.
        open("Anna", PersonalEditFragment::class.java)
        val again = AppScreen.fragments(activity).last() as PersonalEditFragment
        assertTrue(AppScreen.runUntil { again.personalEditViewModel.phoneError.value == false })
        assertEquals("Petrova", again.editLastName.text.toString())
        activity.onBackPressed()

        open("profile@example.com", EmailEditFragment::class.java)
        type(R.id.editEmail, "profile@example")
        assertFalse(activity.findViewById<View>(R.id.buttonGetCode).isEnabled)
        type(R.id.editEmail, "anna@example.com")
        AppScreen.view<View>(activity, R.id.buttonGetCode).performClick()
        step(EmailEditConfirmFragment::class.java)
        type(R.id.codeInputView, TestBackend.server.mailTo("anna@example.com"))
        AppScreen.clickText(activity, "Confirm")
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { "Your email address is now anna@example.com." in AppScreen.texts(activity) })
        AppScreen.clickText(activity, "OK")
        step(SettingsFragment::class.java)
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { "anna@example.com" in AppScreen.texts(activity) })
        assertEquals("anna@example.com", app.common2.SettingsStore2.getEmail())
    }

    @Test
    fun signingOutReturnsToTheSignupWithTheAccountCleared() {
        AppScreen.signUp("leaving@example.com")
        openSettings()
        open("Sign out", SettingsFragment::class.java)
        assertTrue("Version 1.0" in AppScreen.texts(activity))
        assertTrue(AppScreen.runUntil { "Sign out of your account?" in AppScreen.texts(activity) })
        AppScreen.clickText(activity, "Sign out")
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).lastOrNull() is SignupRegionFragment })
        assertFalse(SettingsStore2.isRegistered())
        assertEquals("", SettingsStore2.getEmail())
    }

    @Test
    fun anotherDeviceIsSignedOutFromTheList() {
        // The account was signed up again on this phone: its earlier install is another device.
        AppScreen.signUp("devices@example.com")
        AppScreen.signUp("devices@example.com")
        openSettings()
        open("Devices", DeviceListFragment::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.deviceList)
        assertTrue(AppScreen.runUntil { list.childCount == 2 })
        val rows = (0 until 2).map { list.getChildAt(it) }
        // This phone's row ("Now") can't be swiped away; the other asks first.
        AppScreen.swipe(rows.first { it.findViewById<TextView>(R.id.deviceDate).text == "Now" })
        assertFalse("Sign out of the app on robolectric robolectric?" in AppScreen.texts(activity))
        AppScreen.swipe(rows.first { it.findViewById<TextView>(R.id.deviceDate).text != "Now" })
        AppScreen.clickText(activity, "Sign out")
        activity.onBackPressed()
        open("Devices", DeviceListFragment::class.java)
        val again = activity.findViewById<RecyclerView>(R.id.deviceList)
        assertTrue(AppScreen.runUntil { again.childCount == 1 })
        assertEquals("Now", again.getChildAt(0).findViewById<TextView>(R.id.deviceDate).text.toString())
    }

    @Test
    fun favouriteCardsAreReorderedRenamedAndRemoved() {
        AppScreen.signUp("favourites@example.com")
        // Cards become favourites from the card screen; here the app's repository adds them.
        val favourites = (App.graph().providerOf(WorkersHolder::class.java)!!.get() as WorkersHolder).favoriteCardsRepository.localSource
        runBlocking {
            favourites.addFavoriteCard("1234567890", 1, "Work")
            favourites.addFavoriteCard("2345678901", 2, "Home")
        }
        openSettings()
        open("Favorite cards", FavoriteCardsFragment::class.java)
        var list = activity.findViewById<RecyclerView>(R.id.favoriteList)
        assertTrue(AppScreen.runUntil { list.childCount == 2 })
        // Dragged over the first row (the list's drag callback moves it): the new order is kept.
        val fragment = AppScreen.fragments(activity).filterIsInstance<FavoriteCardsFragment>().single()
        ReflectionHelpers.getField<ItemTouchHelper.Callback>(fragment.itemTouchHelper, "mCallback")
            .onMove(list, list.getChildViewHolder(list.getChildAt(1)), list.getChildViewHolder(list.getChildAt(0)))
        AppScreen.run(1000)
        activity.onBackPressed()
        open("Favorite cards", FavoriteCardsFragment::class.java)
        list = activity.findViewById(R.id.favoriteList)
        val numbers = listOf("234 567 890 1", "123 456 789 0")
        assertTrue(AppScreen.runUntil { AppScreen.texts(activity).filter { it in numbers } == numbers })
        // Swiped to the right: the card's sheet, with its number, renames it.
        AppScreen.swipe(list.getChildAt(0), toLeft = false)
        assertEquals("234 567 890 1", AppScreen.view<EditText>(activity, R.id.editCardNumber).text.toString())
        type(R.id.editCardName, "Travel")
        AppScreen.clickText(activity, "Save")
        // Swiped to the left: removed once confirmed.
        AppScreen.swipe(list.getChildAt(1))
        AppScreen.clickText(activity, "Remove")
        activity.onBackPressed()
        open("Favorite cards", FavoriteCardsFragment::class.java)
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { AppScreen.texts(activity).containsAll(listOf("234 567 890 1", "Travel")) })
        assertFalse("123 456 789 0" in AppScreen.texts(activity))
    }

    @Test
    fun theNewsByEmailChoiceIsKeptByTheServer() {
        AppScreen.signUp("news@example.com")
        for (start in 1..2) {
            openSettings()
            open("Notifications", NotificationsFragment::class.java)
            val newsByEmail = AppScreen.view<CompoundButton>(activity, R.id.newsEmailSwitch)
            // The next start reads the choice from the server (the device keeps only the first one).
            assertEquals(start == 1, newsByEmail.isChecked)
            if (start == 1) newsByEmail.performClick()
            AppScreen.run(1000)
        }
    }
}

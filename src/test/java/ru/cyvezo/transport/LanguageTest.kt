package ru.cyvezo.transport

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvezo.transport.activity.NewMainActivity

/** The language chosen in the settings is the one the app starts again in. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @Test
    fun theAppStartsAgainInTheChosenLanguage() {
        AppScreen.signUp("language@example.com")
        val activity = AppScreen.home()
        AppScreen.menu(activity, "Profile")
        AppScreen.clickText(activity, "Language")
        AppScreen.clickText(activity, "Russian")
        val restart = Robolectric.buildActivity(NewMainActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(AppScreen.describe(restart), AppScreen.runUntil(20_000) { AppScreen.texts(restart).containsAll(listOf("Главная", "Карточка", "Карта", "Сервисы", "Ещё")) })
    }
}

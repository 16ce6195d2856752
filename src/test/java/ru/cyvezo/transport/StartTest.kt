package ru.cyvezo.transport

import app.ui.HomeFragment
import app.ui2.SignupFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvezo.transport.activity.NewMainActivity

/** From the app's start (the launcher intent, as the README's start command does it). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstLaunchGoesFromTheSplashToTheSignup() {
        val activity = AppScreen.start()
        assertTrue(AppScreen.runUntil(20_000) { AppScreen.fragments(activity).any { it is SignupFragment } })
    }

    @Test
    fun signedUpUserReachesTheMainScreenWithItsBottomNavigation() {
        AppScreen.signUp("start@example.com")
        val activity = AppScreen.start() as NewMainActivity
        assertTrue(AppScreen.runUntil(20_000) { AppScreen.fragments(activity).any { it is HomeFragment } })
        assertTrue(activity.navigationBar.isShown)
    }
}

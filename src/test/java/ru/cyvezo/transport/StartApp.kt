package ru.cyvezo.transport

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The start command (README): `mvn -B -q test -Dtest=StartApp [-Dstart.activity=CLASS] [-Dstart.seconds=N] [-Dstart.log] [-Dstart.signup=EMAIL]`.
 * Starts the app from its launcher (or the named activity) against the backend stand-in, lets it run,
 * prints what the screen shows and writes target/screen.png. The test run leaves it out (pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // -Dstart.log prints the app's log as it runs.
        if (System.getProperty("start.log") != null) ShadowLog.stream = System.out
        // -Dstart.signup starts the app for a user who has signed up with that e-mail and logged in.
        System.getProperty("start.signup")?.let { AppScreen.signUp(it) }
        val activity = AppScreen.start(System.getProperty("start.activity"))
        AppScreen.run(1000L * (System.getProperty("start.seconds") ?: "5").toLong())
        println(AppScreen.describe(activity))
        val png = File("target/screen.png")
        println(if (AppScreen.writePng(activity, png)) "screen: $png" else "screen: no PNG (no native graphics here)")
    }
}

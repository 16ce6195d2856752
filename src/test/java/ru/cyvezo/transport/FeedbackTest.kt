package ru.cyvezo.transport

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.ui.FeedbackFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

/** From the main screen: support's feedback form refuses an incomplete message, then sends one with a photo. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    fun theFormChecksItsFieldsAndSendsTheMessageWithItsPhoto() {
        AppScreen.signUp("feedback@example.com")
        val activity = AppScreen.home()
        AppScreen.menu(activity, "Support")
        AppScreen.clickText(activity, "Feedback")
        assertTrue(AppScreen.runUntil { AppScreen.fragments(activity).lastOrNull() is FeedbackFragment })
        val form = AppScreen.fragments(activity).last() as FeedbackFragment
        val backend = TestBackend.server

        // No subject, a bad e-mail and no text: each field says so, and nothing is sent.
        form.editEmail.setText("feedback@")
        AppScreen.clickText(activity, "Send")
        assertEquals(
            listOf("Choose the subject of your message", "Enter a valid email address", "Write your message"),
            listOf(form.themeInputLayout.error, form.emailLayout.error, form.messageLayout.error).map { it?.toString() },
        )
        assertEquals(0, backend.feedbackMessages().size)

        // The subjects come from the server; the photo from the picker.
        form.editTheme.performClick()
        AppScreen.clickText(activity, "Other")
        form.editEmail.setText("feedback@example.com")
        form.editMessage.setText("The validator at the station is broken")
        val photo = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val uri = Uri.parse("content://media/photo/1")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(photo))
        AppScreen.clickText(activity, "Attach a photo")
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        AppScreen.clickText(activity, "Send")

        assertTrue(AppScreen.runUntil { backend.feedbackMessages().isNotEmpty() })
        val sent = JsonParser.parseString(backend.feedbackMessages().single()).asJsonObject
        assertEquals("The validator at the station is broken", sent["text"].asString)
        assertEquals("Other", sent["name"].asString)
        assertEquals(Base64.getEncoder().encodeToString(photo), sent["image"].asString.replace("\n", ""))
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil { "Message sent" in AppScreen.texts(activity) })
    }
}

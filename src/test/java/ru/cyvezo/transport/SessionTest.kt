package ru.cyvezo.transport

import org.robolectric.RobolectricTestRunner
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import repositories.NewsSource

/**
 * J71, the app session against the backend stand-in: sign-up, confirmation with the app's X25519
 * key, login (shared session key, decrypted features), a signed route, and the log-in-again-and-retry
 * on status 6.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val backend = TestBackend.server

    private fun <T> bound(type: Class<T>): T = type.cast(App.graph().providerOf(type)!!.get())

    @Test
    fun signupConfirmLoginThenSignedRouteSurvivesExpiredSession() = runBlocking {
        SettingsStore.region = 1
        SettingsStore.notificationsEnabled = false
        val auth = bound(WorkersHolder::class.java).authController
        val email = "rider@example.com"

        assertEquals(0, auth.signupHelper.signupRequest.signup(email).status)
        assertEquals(0, auth.signupHelper.signupConfirmRequest.confirmSignup(backend.mailTo(email)).status)
        auth.runAuth()
        assertNotNull(DeviceUtils.lastPayload)
        assertEquals(1, FeatureFlags.features.services)

        val news = bound(NewsSource::class.java)
        assertEquals(listOf(2), news.getPinnedNews().data!!.newsPinnedList.map { it.id })
        backend.expireSessions()
        assertEquals(listOf(2), news.getPinnedNews().data!!.newsPinnedList.map { it.id })
    }
}

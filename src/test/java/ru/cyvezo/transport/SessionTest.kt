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
 * The app session against the backend stand-in: sign-up, confirmation with the app's X25519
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

    /** The favourite cards' server side: they go out signed and encrypted, and the list comes back decrypted in the new order. */
    @Test
    fun favouriteCardsAreAddedReorderedAndRemovedOnTheServer() = runBlocking {
        SettingsStore.region = 1
        SettingsStore.notificationsEnabled = false
        val workers = bound(WorkersHolder::class.java)
        val signup = workers.authController.signupHelper
        signup.signupRequest.signup("owner@example.com")
        signup.signupConfirmRequest.confirmSignup(backend.mailTo("owner@example.com"))
        workers.authController.runAuth()

        val cards = workers.favoriteCardsRepository.localSource
        assertEquals(0, cards.addFavoriteCard("1234567890", 1, "Work").status)
        assertEquals(0, cards.addFavoriteCard("2345678901", 2, "Home").status)
        assertEquals(0, cards.reorderFavoriteCards(listOf("2345678901", "1234567890")).status)
        assertEquals(listOf("2345678901", "1234567890"), cards.getFavoriteCards().data!!.cards.map { it.number })
        assertEquals(0, cards.removeFavoriteCard("2345678901").status)
        assertEquals(listOf("1234567890" to "Work"), cards.getFavoriteCards().data!!.cards.map { it.number to it.name })
    }
}

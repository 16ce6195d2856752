package ru.cyvezo.transport

import android.net.Uri
import app.ui.FaqFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvezo.transport.utils.PromoCampaignHelper

/**
 * A link in the app's scheme, opened from another app, starts the app on its section;
 * the promo campaign it names is kept for the next top-up.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @Test
    fun aLinkOpensItsSection() {
        AppScreen.signUp("link@example.com")
        val activity = AppScreen.start(link = Uri.parse("siticard://faq?action=topup&campaign=Winter&referrer=Bus"))
        assertTrue(AppScreen.describe(activity), AppScreen.runUntil(20_000) {
            AppScreen.fragments(activity).any { it is FaqFragment } && "How do I top up my card?" in AppScreen.texts(activity)
        })
        val campaign = PromoCampaignHelper.loadCampaign(PromoCampaignHelper.getActionTopup())!!
        assertEquals(listOf("winter", "bus"), listOf(campaign.campaign, campaign.referrer))
    }
}

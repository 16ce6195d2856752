package ru.cyvezo.transport

import android.content.Intent
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A partner app binds the card service and asks it, through the ICardService transactions,
 * whether its user is signed in here and what a card's status is.
 */
@RunWith(RobolectricTestRunner::class)
class PartnerServiceTest {
    @Test
    fun aPartnerAppChecksItsUserAndACard() {
        AppScreen.signUp("partner@example.com")
        val app = RuntimeEnvironment.getApplication()
        val bind = Intent().setClassName(app.packageName, CardService::class.java.name)
        assertTrue(app.packageManager.resolveService(bind, 0)!!.serviceInfo.exported)
        val binder = Robolectric.setupService(CardService::class.java).onBind(bind)!!
        fun call(code: Int, region: Int, text: String): Int {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            data.writeInterfaceToken("ru.cyvezo.transport.ICardService")
            data.writeInt(region)
            data.writeString(text)
            binder.transact(code, data, reply, 0)
            reply.readException()
            return reply.readInt()
        }
        // checkAuth: the user signed in for the region, by e-mail in any case; another one is not.
        assertEquals(1, call(1, 1, "Partner@example.com"))
        assertEquals(0, call(1, 1, "someone@example.com"))
        // cardStatus: a number that is none of the account's cards.
        assertEquals(4, call(2, 1, "9999999999"))
    }
}

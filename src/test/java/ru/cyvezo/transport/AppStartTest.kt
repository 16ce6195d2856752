package ru.cyvezo.transport

import app.common2.SettingsStore2
import app.core.AppCore
import app.ui2.SettingsStore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cyvezo.transport.utils.SettingsKeys

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsFromTheManifestAndKeepsTheSecretKeyWhilePinSecurityChanges() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, AppCore.getAppInstance())

        // PIN security holds only for an account registered in the current region group.
        SettingsStore.putInt(7, SettingsKeys.INSTANCE.getRegionalSettingsGroupName(0), "id")
        val secret = ByteArray(32) { it.toByte() }
        SettingsStore2.saveMode("1234".toByteArray())
        SettingsStore2.saveKey(secret)
        SettingsStore2.setPinSecure(true)
        assertTrue(SettingsStore2.isPinSecure())
        assertArrayEquals(secret, SettingsStore2.loadSecretKey())

        SettingsStore2.setPinSecure(false)
        assertArrayEquals(secret, SettingsStore2.loadSecretKey())
    }
}

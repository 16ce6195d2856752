package crypto

import app.ui2.SettingsStore

/** SHA-256 of the bytes (32 bytes), the digest the app signs attachments with. */
fun ByteArray.digest(): ByteArray = SettingsStore.digest(this)

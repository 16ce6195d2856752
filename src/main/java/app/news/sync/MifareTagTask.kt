package app.news.sync

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import app.common2.MifareHelper

/**
 * Handles a MIFARE tag delivered by an intent.
 *
 * Behaviour: reads the tag from the intent and, on Android 13 and later, rebuilds it
 * and stores it as the pending tag when its id matches the helper's current tag id.
 * Errors are ignored.
 */
class MifareTagTask(
    private val intent: Intent,
    private val cardService: CardSessionFactory
) {
    suspend fun run() {
        // Failing to read the extra ends the task silently, like a missing tag.
        val tag = try {
            intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        } catch (e: Exception) {
            return
        }
        if (null == tag) return
        val instance = cardService.getMifareWorker()
        try {
            val mifareClassic = MifareHelper.mifareClassic
            // Below Android 13 nothing is rebuilt or stored, so the task only reads the tag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val newTag = MifareHelper.rebuildTag(tag)

                // contentEquals compares the id bytes, not array identity. A tag with a different
                // id is left pending unchanged.
                if (newTag.id.contentEquals(MifareHelper.getTagId())) {
                    MifareHelper.setPendingTag(newTag)
                }
            }
        } catch (e: Exception) {
            // ignored
        }
    }
}

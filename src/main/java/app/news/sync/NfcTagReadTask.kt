package app.news.sync

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import app.card.error.StatusException
import app.common2.FeatureFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles an NFC tag delivered by an intent.
 *
 * Behaviour: checks the enabled card types (0 and 1), tries the MIFARE card first and
 * then the CIPURSE card, and returns a repository for the detected card. Any failure is
 * reported as StatusException(-20), except a StatusException with code -23, which is
 * rethrown as is.
 */
class NfcTagReadTask(
    private val intent: Intent,
    private val cardService: CardSessionFactory
) {
    /**
     * Returns a CardRepository for a MIFARE tag or a CipurseCardRepository for a CIPURSE tag.
     * Every failure surfaces as StatusException(-20), except -23.
     */
    suspend fun run(): Any {
        try {
            val tag: Tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG) ?: throw StatusException(
                -20
            )
            // With neither card type enabled, no branch below could match.
            if (0 !in FeatureFlags.getCardTypes() && 1 !in FeatureFlags.getCardTypes()) {
                throw StatusException(-20)
            }

            // MIFARE is tried first. A null uid falls through to the CIPURSE check instead of
            // failing.
            if (0 in FeatureFlags.getCardTypes()) {
                val i2CardFactory = cardService.getMifareWorker()
                if (i2CardFactory.checkTagStatus(tag)) {
                    val uid =
                        withContext(Dispatchers.IO)
                        {
                            i2CardFactory.readTagData()
                        }
                    if (null != uid) {
                        return CardRepository(
                            api = cardService.getCardHelper(),
                            cardFactory = i2CardFactory,
                            intent = intent,
                            cardType = 0,
                            uid = uid
                        )
                    }
                }
            }
            if (1 in FeatureFlags.getCardTypes()) {
                val i2CardFactory = cardService.getCipurseCard()
                if (i2CardFactory.checkCipurseSupport(tag)) {
                    i2CardFactory.getFile(1)

                    // Both the uid and the key must be present after the file read.
                    if (null == i2CardFactory.getUid()) throw StatusException(-20)
                    if (null == i2CardFactory.key) throw StatusException(-20)

                    return CipurseCardRepository(
                        api = cardService.getCardHelper(), cardFactory = i2CardFactory
                    )
                }
            }
            throw StatusException(-20)
        } catch (e: Exception) {
            // Only -23 passes through unchanged; other status codes and the throws above all
            // become -20.
            if (e is StatusException && e.statusCode == -23) {
                throw e
            }
            throw StatusException(-20)
        }
    }
}

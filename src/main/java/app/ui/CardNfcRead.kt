package app.ui

import android.content.Intent
import app.card.error.StatusException
import app.news.sync.CardCommands
import app.news.sync.NfcTagReadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.CardNfcFragmentViewModel

/**
 * Reads the transport card held to the phone for the card reading step (J43): the tag of the NFC
 * intent becomes the card (MIFARE or CIPURSE, NfcTagReadTask), the card's sectors are read and
 * synchronised with the server (CardCommands.connectCard), and the result per sector goes to the
 * model's result, with success set. The phone animation follows nfcState: 1 while the card is
 * read, 0 when done, -2 when the read failed; other failures' messages go to errorMessage.
 */
suspend fun readCard(model: CardNfcFragmentViewModel, intent: Intent) {
    model.reading = true
    model.progress.value = true
    model.nfcState.value = 1
    try {
        val card = NfcTagReadTask(intent, model.cityExport.cardSessionFactory).run() as CardCommands
        val results = withContext(Dispatchers.IO) { card.connectCard() }
        model.result.value = results
        model.nfcState.value = 0
        model.success.value = true
    } catch (e: Exception) {
        model.nfcState.value = -2
        // A status (no card, unknown card, card removed) shows as the phone's error animation;
        // other failures also show their message.
        if (e !is StatusException) model.errorMessage.value = e.message
        model.success.value = false
    } finally {
        model.reading = false
        model.progress.value = false
    }
}

/** A card was held to the phone on the reading step: read it. */
suspend fun CardNfcFragmentViewModel.activated(intent: Intent) = readCard(this, intent)

/** A tag arrived while a read runs: the card was held again, read it anew. */
suspend fun CardNfcFragmentViewModel.onNewIntent(intent: Intent) = readCard(this, intent)

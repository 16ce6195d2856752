package app.ui

import android.content.Intent
import kotlinx.coroutines.coroutineScope
import ru.cyvezo.transport.fragment.CardNfcFragmentViewModel

/**
 * A card was held to the phone on the reading step: it is read and its sectors synchronised
 * with the server (CardSyncCoroutine).
 */
suspend fun CardNfcFragmentViewModel.activated(intent: Intent) = coroutineScope {
    with(CardSyncCoroutine(this@activated, intent)) { run() }
}

/** A tag arrived while a read runs: the same card, held again, stays the one read (CardNfcIntentLambda). */
suspend fun CardNfcFragmentViewModel.onNewIntent(intent: Intent) = CardNfcIntentLambda(this, intent)()

package app.ui

import app.news.sync.CardSession
import app.news.sync.CardSessionFactory
import ru.cyvezo.transport.WorkersHolder

/**
 * A card session on the card controller's card API, device helper and virtual card worker, as the
 * card screens create it. These stand outside CardSessionFactory and WorkersHolder so that the DI
 * graph does not depend on CardSession, which names the card screens.
 */
fun CardSessionFactory.createCardSession(): CardSession =
    CardSession(cardApi, deviceInfoProvider, cardWorker)

fun WorkersHolder.createCardSession(): CardSession = cardSessionFactory.createCardSession()

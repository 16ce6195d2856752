package ru.cyvezo.transport

import app.cards.InfoSource
import app.news.sync.AuthController
import app.news.sync.MapRepositoryImpl
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker

/*
 * The workers CardService's calls go through, under the names its coroutine bodies use; each is
 * one of the service's injected fields (see Hilt_CardService).
 */

/** The sign-in and sign-up steps (the injected AuthController). */
internal val CardService.sessionWorker: AuthController
    get() = cardStore!!

/** The maps and regions repository (the injected MapController, a MapRepositoryImpl). */
internal val CardService.mapsWorker: MapRepositoryImpl
    get() = cardKeys as MapRepositoryImpl

/** The info requests (offer, about). */
internal val CardService.infoHelper: InfoSource
    get() = cardSettings!!

internal fun CardService.getVirtualCipurseWorker(): VirtualCipurseCardWorker = virtualCipurseWorker

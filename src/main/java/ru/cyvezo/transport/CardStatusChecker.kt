/*
 * Resolves a vid for the card number, then writes one code into statusHolder: 2 to 4 from the
 * server card list when no vid is found, otherwise 0, 1 or -1 from the vid's status; a failed
 * lookup writes nothing.
 */
package ru.cyvezo.transport

import app.ui.createCardSession
import ru.cyvezo.transport.CardService.Companion.loadControlKey
import ru.cyvezo.transport.CardService.Companion.resetSecretKey
import kotlin.jvm.internal.Ref
import app.ui2.SettingsStore
import app.common2.Base64Codec
import app.common2.ByteUtils
import ru.cyvezo.transport.api.models.card.CardListItem

/**
 * Определяет статус карты по её номеру.
 *
 * @param statusHolder получает код статуса карты
 */
internal suspend fun CardService.checkCardStatus(cardNumber: String, statusHolder: Ref.IntRef) {
    val vid = try {
        var vidNullable = getVirtualCipurseWorker().findCardVidByNumber(cardNumber)
        // Fallback: the first stored user card whose Base64-decoded, processBytes-processed hex
        // form equals the restore vid becomes vid, or null if none matches.
        if (vidNullable.isNullOrEmpty()) {
            val restoreVid = getVirtualCipurseWorker().getRestoreCardVidByNumber(cardNumber)
            vidNullable = getVirtualCipurseWorker().getUserCardsList().firstOrNull {
                ByteUtils.toHexString(SettingsStore.processBytes(Base64Codec.decode(it))) == restoreVid
            }
        }
        vidNullable
    } catch (_: Exception) {
        return
    }

    try {
        loadControlKey()

        vid.let { vid2 ->
            if (vid2.isNullOrEmpty()) {
                // Ошибка при запросе списка карт не мешает сбросу ключа
                try {
                    val manager = cardWorker.createCardSession()
                    val list = manager.fetchCardList()
                    val entry = list.filterIsInstance<CardListItem>().firstOrNull { it.number == cardNumber }
                    // No entry with this number gives 4, a null or non-200 status gives 3, and
                    // status 200 gives 2; a fetch failure writes nothing.
                    statusHolder.element = when {
                        entry == null -> 4
                        entry.status == null -> 3
                        entry.status != 200 -> 3
                        else -> 2
                    }
                } catch (_: Exception) {
                }
            } else {
                val status = try {
                    val manager2 = cardWorker.createCardSession()
                    manager2.refreshCardStatus(vid2)
                } catch (_: Exception) {
                    // A failed refresh falls back to the vid's last stored status.
                    getVirtualCipurseWorker().getCardLastStatus(vid2)
                }
                statusHolder.element = when (status) {
                    200 -> 0
                    -2, 3 -> 1
                    else -> -1
                }
            }
        }
        // A caught card-list failure still reaches this reset; a failed key load or stored-status
        // read skips it.
        if (secretKeyReady) resetSecretKey()
    } catch (_: Exception) {
    }
}

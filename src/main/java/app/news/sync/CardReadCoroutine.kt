/*
 * Reads a sector's card colour by passing this session to fetchCardColor.
 */
package app.news.sync

import app.news.sync.CardSession as VirtualCardManager

internal suspend fun VirtualCardManager.readCardColor(sectorId: Int): Any? {
    return VirtualCardManager.fetchCardColor(this, sectorId)
}

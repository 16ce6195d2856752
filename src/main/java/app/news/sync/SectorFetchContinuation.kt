/*
 * An inline shortcut that passes this repository's cardId and cardUid to fetchSectorKey.
 */
package app.news.sync

suspend inline fun CardRepository2.fetchSector(sectorId: Int) = fetchSectorKey(cardId, cardUid, sectorId)

/*
 * Calls fetchCardOptions with the entry's bytes, and with its Number key converted by toInt.
 */
package app.news.sync

suspend fun CardRepository2.storeEntry(currentEntry: Map.Entry<Number, ByteArray>)
= fetchCardOptions(cardUid, currentEntry.value, cardId, currentEntry.key.toInt())

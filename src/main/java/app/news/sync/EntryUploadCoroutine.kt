/*
 * Invoking it calls uploader.loadState with the entry's value, then key.
 */
package app.news.sync

class EntryUploadCoroutine(
    private val uploader: CardRepository,
    val entry: MutableMap.MutableEntry<Int, ByteArray>
) {
    suspend operator fun invoke() = uploader.loadState(entry.value, entry.key)
}

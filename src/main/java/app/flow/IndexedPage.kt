package app.flow

/**
 * A page of loaded items with the offset of the original page it came from (as Paging's
 * TransformablePage): 0 for the first page of a refresh, negative for prepended and positive for
 * appended pages.
 */
class IndexedPage(
    @JvmField val originalPageOffset: Int,
    @JvmField val data: List<Any?>
) {
    val originalPageOffsets: IntArray get() = intArrayOf(originalPageOffset)

    override fun equals(other: Any?): Boolean =
        other is IndexedPage && other.originalPageOffset == originalPageOffset && other.data == data

    override fun hashCode(): Int = 31 * originalPageOffset + data.hashCode()

    override fun toString(): String = "IndexedPage(originalPageOffset=$originalPageOffset, data=$data)"
}

/*
 * Copies a collection into an Object array by walking its iterator and not trusting size, so a
 * collection that changes mid-copy still yields exactly the elements seen. a returns a new array,
 * or the shared empty one. b fills the caller's array when it fits, nulling the slot after the
 * last element. Otherwise b allocates an array of the same component type. When fewer elements
 * arrive, both trim their result, and when more arrive they grow it through
 * newSizeForEntireCollection.
 */
package kotlin.jvm.internal

abstract class e_2 {
    companion object {
        private const val MAX_SIZE = Int.MAX_VALUE - 2

        /**
         * The shared empty array is returned for every empty input, so callers get the same
         * instance each time.
         */
        @JvmField
        val a: Array<Any?> = arrayOfNulls(0)

        @JvmStatic
        fun a(collection: Collection<*>): Array<Any?> {
            val size = collection.size

            if (size == 0) {
                return a
            }

            return collection.toArray(size, a)
        }

        private fun Collection<*>.toArray(size: Int, initialArray: Array<Any?>): Array<Any?> {

            var result = initialArray
            var index = 0

            val it = iterator()
            // A nonzero size with an empty iterator still returns the shared empty array.
            if (!it.hasNext()) return result

            result = arrayOfNulls(size)

            while (true) {
                result[index++] = it.next()

                if (index >= result.size) {
                    if (!it.hasNext()) return result
                    result = result.copyOf(newSizeForEntireCollection(index))
                } else {
                    // Fewer elements than size arrived: a size of 5 with 3 elements yields a copy
                    // of length 3.
                    if (!it.hasNext()) return result.copyOf(index)
                }
            }
        }

        @JvmStatic
        fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size

            if (size == 0) {
                if (array.isNotEmpty()) {
                    // The leading null marks that no elements were written.
                    array[0] = null
                }
                return array
            }

            return collection.copyToArray(size, array)
        }

        private fun Collection<*>.copyToArray(size: Int, initialArray: Array<Any?>): Array<Any?> {

            var index = 0

            val it = iterator()
            if (!it.hasNext()) {
                if (initialArray.isNotEmpty()) {
                    initialArray[0] = null
                }
                return initialArray
            }

            // Reuse the given array when it is large enough, otherwise allocate one of the same component type
            @Suppress("UNCHECKED_CAST")
            var result: Array<Any?> = if (size <= initialArray.size) {
                initialArray
            } else {
                java.lang.reflect.Array.newInstance(initialArray.javaClass.componentType, size) as Array<Any?>
            }

            while (true) {
                result[index++] = it.next()

                if (index >= result.size) {
                    if (!it.hasNext()) return result
                    result = result.copyOf(newSizeForEntireCollection(index))
                } else {
                    if (!it.hasNext()) {
                        if (result === initialArray) {
                            // Here index < result.size, so the slot exists; a null marks where the
                            // elements end.
                            result[index] = null
                            return result
                        }
                        return result.copyOf(index)
                    }
                }
            }
        }

        // Grows by half; caps at MAX_SIZE and fails once that cap is reached
        private fun newSizeForEntireCollection(partialSize: Int): Int {
            // ushr keeps overflowed products usable. 10 gives 15, but 2,000,000,000 wraps to
            // 852,516,352, which is no larger, so MAX_SIZE is used. A second overflow at MAX_SIZE
            // throws.
            val newSize = (partialSize * 3 + 1).ushr(1)
            return if (newSize <= partialSize && partialSize < MAX_SIZE) {
                MAX_SIZE
            } else if (newSize <= partialSize) {
                throw OutOfMemoryError()
            } else {
                newSize
            }
        }
    }
}

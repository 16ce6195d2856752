/*
 * Applies one queued store message to the owner's current state. A read request starts a fresh
 * read only when the state needs one. An update request goes to the owner's update handler.
 */
package app.callbacks

class ReadStateCoroutine(
    val owner: DataStoreImpl,
    val currentMessage: StoreMessage
) {

    suspend fun run() {
        val message = currentMessage
        if (message is ReadRequest) {
            val storeValue = owner.state.value as StoreValue
            // Loaded data needs no read. A failed state is read again only if it is the very
            // failure object the request saw, so a failure already replaced by a newer one is not
            // retried.
            if (storeValue !is ValueData) {
                if (storeValue is FailedValue) {
                    if (storeValue === message.expected) {
                        owner.readValue()
                    }
                } else if (storeValue == UninitializedValue) {
                    // An uninitialized state is read every time.
                    owner.readValue()
                } else if (storeValue is FinalValue) {
                    throw IllegalStateException("Can't read in final state.")
                }
            }
        } else if (message is UpdateRequest) {
            DataStoreImpl.handleUpdate(owner, message)
        }
    }
}

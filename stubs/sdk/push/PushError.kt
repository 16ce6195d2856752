// Stand-in for the RuStore/VK push SDK's error (push.PushError), not served here: an error the
// push client reports to RuStoreMessagingService.onError.
package push

open class PushError(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

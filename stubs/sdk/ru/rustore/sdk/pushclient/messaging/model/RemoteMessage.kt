// Stand-in for the RuStore push SDK's message (ru.rustore.sdk:pushclient), not served here: the
// fields of a delivered push as the SDK hands them over.
package ru.rustore.sdk.pushclient.messaging.model

class RemoteMessage(
    val messageId: String? = null,
    val priority: Int = 0,
    val ttl: Int = 0,
    val from: String = "",
    val collapseKey: String? = null,
    val data: Map<String, String> = emptyMap(),
    val rawData: ByteArray? = null,
)

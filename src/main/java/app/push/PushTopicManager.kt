package app.push

/**
 * Stand-in for the RuStore push client's topic calls, which the app makes beside Firebase's. The
 * RuStore push SDK is not served to this build, so no RuStore push client runs and no RuStore topic
 * is ever subscribed (TopicSubscribeListener stores one only when that client reports success):
 * leaving a topic has no subscription to end.
 */
object PushTopicManager {
    @JvmStatic
    fun unsubscribe(topic: String) {
        // No RuStore push client in this build: nothing is subscribed to [topic] through it.
    }
}

package app.news.sync

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.virtualcard.CardProfile

/**
 * The card-profile sync that the virtual card screens run on the IO dispatcher
 * (`withContext(Dispatchers.IO, CardProfilesSyncer(force, null, session, null))`).
 *
 * With [profileIds] given, only those profiles are fetched and stored; otherwise the whole list
 * of profiles is fetched from the card API and stored by the session's worker. Without [force] the
 * list is fetched only while no profile is stored yet. A server status other than 0/7 is thrown
 * as a StatusException by the session. Returns the profiles stored after the sync.
 */
class CardProfilesSyncer(
    private val force: Boolean,
    private val profileIds: List<Int>?,
    private val session: CardSession,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> List<CardProfile> {

    override suspend fun invoke(scope: CoroutineScope): List<CardProfile> {
        if (profileIds != null) {
            session.loadCardProfiles(profileIds)
            return session.cardWorker.getPresentCardProfiles()
        }
        if (!force) {
            val stored = session.cardWorker.getPresentCardProfiles()
            if (stored.isNotEmpty()) {
                return stored
            }
        }
        return session.fetchCardProfilesList()
    }
}

package virtualcard.workmanager

/**
 * Names of the WorkManager work that checks virtual card statuses. Each status request is enqueued
 * as unique work whose name is also its tag (VirtualCardStatusCoroutine), and the activities
 * observe the WorkInfos of the three session tags and hand each state, with the session id, to
 * VirtualCardViewModel.updateWorkState, which tells the sessions apart (VirtualCardRefreshJob):
 *
 * - the sync session checks every card of the user (VirtualCardRefreshJob);
 * - the top-up session checks cards after a payment;
 * - the poll session refreshes the statuses that went stale (CardStatusRefresher); once the other
 *   two are idle, pollUntilIdle marks it finished (state 6).
 *
 * The periodic background update (VirtualCardBackgroundSyncCoroutine) has a tag of its own; the
 * splash screen waits while that work is running.
 *
 * The same sessions appear under the names each caller uses: first/second/third (NewMainActivity),
 * default/primary/secondary (FastPayActivity's observers) and the primary/secondary/tertiary work
 * tags those observe.
 */
object SessionIds {
    private const val SYNC = "virtual-card-status-sync"
    private const val TOP_UP = "virtual-card-status-top-up"
    private const val POLL = "virtual-card-status-poll"
    private const val BACKGROUND = "virtual-card-background-update"

    /** The periodic background update's tag; the splash waits while it is running. */
    @JvmStatic
    val id: String
        get() = BACKGROUND

    @JvmStatic
    fun getWorkTag(): String = BACKGROUND

    @JvmStatic
    fun syncSessionId(): String = SYNC

    @JvmStatic
    fun topUpSessionId(): String = TOP_UP

    @JvmStatic
    fun pollSessionId(): String = POLL

    /** The session of an on-demand status refresh (the poll session). */
    @JvmStatic
    fun newId(): String = POLL

    /** The session that pollUntilIdle closes once sync and top-up are idle (the poll session). */
    @JvmStatic
    fun next(): String = POLL

    @JvmStatic
    fun firstId(): String = SYNC

    @JvmStatic
    fun secondId(): String = TOP_UP

    @JvmStatic
    fun thirdId(): String = POLL

    @JvmStatic
    fun defaultSessionId(): String = SYNC

    @JvmStatic
    fun primarySessionId(): String = TOP_UP

    @JvmStatic
    fun secondarySessionId(): String = POLL

    /** Observed by FastPayActivity together with [defaultSessionId]. */
    @JvmStatic
    fun primaryWorkTag(): String = SYNC

    /** Observed by FastPayActivity together with [primarySessionId]. */
    @JvmStatic
    fun secondaryWorkTag(): String = TOP_UP

    /** Observed by FastPayActivity together with [secondarySessionId]. */
    @JvmStatic
    fun tertiaryWorkTag(): String = POLL
}

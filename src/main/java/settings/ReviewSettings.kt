package settings

import app.common2.SettingsStore

/**
 * The in-app review prompt's flags, kept in the "review_status" settings group beside its
 * counters. The review is offered while the user has not been asked before.
 */
object ReviewSettings {
    private const val GROUP = "review_status"

    /** Records that the review was asked for (the dialog's "rate" answer). */
    @JvmStatic
    fun setReviewRequested(requested: Boolean) {
        SettingsStore.putBoolean(GROUP, "review-requested", requested)
    }

    @JvmStatic
    fun isReviewRequested(): Boolean = SettingsStore.getBoolean(GROUP, "review-requested", false)

    /** The Play review flow is started only for a user not asked before. */
    @JvmStatic
    fun isReviewEnabled(): Boolean = !SettingsStore.getBoolean(GROUP, "viewed-before", false)
}

package app.news.sync;

import androidx.vectordrawable.graphics.drawable.g_2;

import app.cards.FeedbackSource;

/**
 * Holds one FeedbackSource instance, set once at construction and never reassigned.
 */
public final class FeedbackHolder {
    public final FeedbackSource feedbackHelper;

    public FeedbackHolder(final FeedbackSource feedbackHelper) {
        g_2.t(feedbackHelper, "feedbackHelper");
        this.feedbackHelper = feedbackHelper;
    }
}

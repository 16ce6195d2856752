/*
 * Wraps one FeedbackSource, rejected through Intrinsics if null, and exposes it as a final field.
 */
package app.news.sync;

import kotlin.jvm.internal.Intrinsics;

import app.cards.FeedbackSource;

public final class FeedbackHolder {
    public final FeedbackSource feedbackHelper;

    public FeedbackHolder(final FeedbackSource feedbackHelper) {
        Intrinsics.checkNotNullParameter(feedbackHelper, "feedbackHelper");
        this.feedbackHelper = feedbackHelper;
    }
}

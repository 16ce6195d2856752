/*
 * Continuation for FeedbackRepository.loadFeedbackSubjects, holding only the resumed value and a
 * label beside the owner.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadFeedbackSubjectsContinuation extends ContinuationImpl {
    public FeedbackRepository outer;
    public Object result;
    public int label;
    public final FeedbackRepository owner;

    public LoadFeedbackSubjectsContinuation(FeedbackRepository feedbackRepository, Continuation continuation) {
        super(continuation);
        this.owner = feedbackRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // loadFeedbackSubjects takes no other argument, so this object is passed alone on
        // re-entry.
        return this.owner.loadFeedbackSubjects(this);
    }
}

/*
 * Suspension state for FeedbackRepository.sendFeedback: four strings and a byte array attachment,
 * kept with the resumed value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SendFeedbackContinuation extends ContinuationImpl {
    public FeedbackRepository outer;
    public String first;
    public String second;
    public String third;
    public String fourth;
    public byte[] attachment;
    public Object result;
    public int label;
    public final FeedbackRepository owner;

    public SendFeedbackContinuation(FeedbackRepository feedbackRepository, Continuation continuation) {
        super(continuation);
        this.owner = feedbackRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // sendFeedback is re-entered with five nulls and this object, whose result field already
        // holds the value delivered on resume.
        return this.owner.sendFeedback(null, null, null, null, null, this);
    }
}

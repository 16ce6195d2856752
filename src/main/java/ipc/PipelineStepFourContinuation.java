/*
 * Resume frame for MessagePipeline.stepFour: invokeSuspend stores the resumed value, sets label's
 * top bit and re-enters stepFour with null and itself. Whatever stepFour returns, including the
 * suspension marker, passes back unchanged.
 */
package ipc;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class PipelineStepFourContinuation extends ContinuationImpl {
    public Object result;
    public MessagePipeline owner;
    public final MessagePipeline messagePipeline;
    public int label;

    public PipelineStepFourContinuation(MessagePipeline messagePipeline, Continuation completion) {
        super(completion);
        this.messagePipeline = messagePipeline;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        final Object outcome = messagePipeline.stepFour(null, this);
        return outcome;
    }
}

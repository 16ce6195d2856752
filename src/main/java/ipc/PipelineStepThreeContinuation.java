/*
 * Resume frame for MessagePipeline.stepThree, which takes only this continuation. invokeSuspend
 * records the resumed value, sets label's top bit and returns stepThree's outcome unchanged,
 * without boxing it.
 */
package ipc;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class PipelineStepThreeContinuation extends ContinuationImpl {
    public Object result;
    public MessagePipeline owner;
    public final MessagePipeline messagePipeline;
    public int label;

    public PipelineStepThreeContinuation(MessagePipeline messagePipeline, Continuation completion) {
        super(completion);
        this.messagePipeline = messagePipeline;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        final Object outcome = messagePipeline.stepThree(this);
        return outcome;
    }
}

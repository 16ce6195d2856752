/*
 * Resume frame for MessagePipeline.stepTwo: the resumed value goes into result, label gets its top
 * bit, and stepTwo runs again with a null first argument. Its outcome is returned as is.
 */
package ipc;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class PipelineStepTwoContinuation extends ContinuationImpl {
    public Object result;
    public MessagePipeline sender;
    public final MessagePipeline messagePipeline;
    public int label;

    public PipelineStepTwoContinuation(MessagePipeline messagePipeline, Continuation completion) {
        super(completion);
        this.messagePipeline = messagePipeline;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        final Object outcome = messagePipeline.stepTwo(null, this);
        return outcome;
    }
}

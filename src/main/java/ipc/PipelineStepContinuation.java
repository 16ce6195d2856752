/*
 * Resume frame for MessagePipeline.stepOne: the resumed value goes into result, label's top bit is
 * set, and stepOne is re-entered with a null first argument and this object.
 */
package ipc;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class PipelineStepContinuation extends ContinuationImpl {
    public Object result;
    public MessagePipeline sender;
    public final MessagePipeline messagePipeline;
    public int label;

    public PipelineStepContinuation(MessagePipeline messagePipeline, Continuation completion) {
        super(completion);
        this.messagePipeline = messagePipeline;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top-bit OR leaves the lower bits alone, so a label of 3 becomes 0x80000003.
        this.label |= 0x80000000;
        return messagePipeline.stepOne(null, this);
    }
}

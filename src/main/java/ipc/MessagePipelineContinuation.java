/*
 * Resume frame for MessagePipeline.process, which takes only this continuation. invokeSuspend
 * records the resumed value, sets label's top bit and calls process again. This class never writes
 * the sender and name fields.
 */
package ipc;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class MessagePipelineContinuation extends ContinuationImpl {
    public Object result;
    public MessagePipeline sender;
    public String name;
    public final MessagePipeline messagePipeline;
    public int label;

    public MessagePipelineContinuation(MessagePipeline messagePipeline, Continuation completion) {
        super(completion);
        this.messagePipeline = messagePipeline;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return messagePipeline.process(this);
    }
}

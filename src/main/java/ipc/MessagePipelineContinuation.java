package ipc;

import continuations.ContinuationBase;

import coroutines.context.Continuation;

/**
 * Resume state for process; the top bit is ORed into label before process re-enters with this
 * object.
 */
public final class MessagePipelineContinuation extends ContinuationBase {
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

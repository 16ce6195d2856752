/*
 * Resume frame for MessageRepository.collectBatch, which is called statically with the owner, a
 * null second argument and this object. Unlike its sibling frames, it stores the resumed value in
 * state, and this class never writes result, current, messages or repository.
 */
package ipc;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class MessageBatchContinuation extends ContinuationImpl {
    public MessageRepository repository;
    public Object result;
    public Object current;
    public Object state;
    public final MessageRepository owner;
    public List messages;
    public int label;

    public MessageBatchContinuation(MessageRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.state = value;
        this.label |= 0x80000000;
        return MessageRepository.collectBatch(owner, null, this);
    }
}

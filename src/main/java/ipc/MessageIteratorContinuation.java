/*
 * Resume frame for MessageRepository.iterateMessages: invokeSuspend saves the resumed value in
 * result, sets label's top bit and re-enters iterateMessages with null and itself. This class
 * never assigns the iterator and repository slots.
 */
package ipc;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class MessageIteratorContinuation extends ContinuationImpl {
    public Object result;
    public MessageRepository repository;
    public final MessageRepository owner;
    public Iterator iterator;
    public int label;

    public MessageIteratorContinuation(MessageRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return owner.iterateMessages(null, this);
    }
}

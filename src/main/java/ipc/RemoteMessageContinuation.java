/*
 * Resume frame for MessageRepository.handleMessage: invokeSuspend saves the resumed value, sets
 * label's top bit and re-enters handleMessage with a null first argument and itself. This class
 * never writes the message and repository slots.
 */
package ipc;

import com.vk.push.common.messaging.RemoteMessage;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class RemoteMessageContinuation extends ContinuationImpl {
    public Object result;
    public MessageRepository repository;
    public final MessageRepository owner;
    public RemoteMessage message;
    public int label;

    public RemoteMessageContinuation(MessageRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return owner.handleMessage(null, this);
    }
}

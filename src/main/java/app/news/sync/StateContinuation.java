/*
 * Suspension record for the static CardRepository.loadOptions. Fields keep intermediate objects
 * and boxed integers across suspensions. invokeSuspend saves the resumed value, sets the top bit
 * of state to mark a resumed call, and re-enters loadOptions with the owner, placeholder arguments
 * and itself.
 */
package app.news.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class StateContinuation extends ContinuationImpl {

    public int state;
    public int step;

    public int offset;

    public Object result;
    public Object first;
    public Object second;
    public Object third;

    public Integer firstInt;
    public Integer secondInt;

    public final CardRepository owner;

    public StateContinuation(final CardRepository owner, final Continuation continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        state |= 0x80000000;

        return CardRepository.loadOptions(owner, null, 0, this);
    }
}

/*
 * Suspension record for CardRepository.createOperation. Its public fields carry that function's
 * progress and locals between suspension points. invokeSuspend stores the resumed value, marks
 * state with the top bit as the Kotlin convention for a resumed call, and re-enters
 * createOperation with placeholder arguments and itself.
 */
package app.news.sync;

import app.card.error.StatusException;

import app.cards.CardApi;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ServiceContinuation extends ContinuationImpl {

    public int state;

    public int count;

    public String name;

    public Object value;

    public int step;

    public int index;

    public int total;

    public int position;

    public int offset;

    public CardRepository helper;

    public CardApi info;

    public final CardRepository owner;

    public ServiceContinuation(final CardRepository owner, final Continuation continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        state |= 0x80000000;

        return owner.createOperation(0, 0, 0, 0, 0, 0, null, this);
    }
}

/*
 * Continuation for TripsRepository.getTrips that saves one query string with the resumed value and
 * label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class TripsContinuation extends ContinuationImpl {
    public TripsRepository outer;
    public String query;
    public Object result;
    public int label;
    public final TripsRepository owner;

    public TripsContinuation(TripsRepository tripsRepository, Continuation continuation) {
        super(continuation);
        this.owner = tripsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // getTrips is re-entered with a null query argument and this object, after result was set.
        return this.owner.getTrips(null, this);
    }
}

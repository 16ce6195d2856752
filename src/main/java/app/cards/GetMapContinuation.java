/*
 * Saves two ints, the resumed value and a label while MapsRepository.getMap is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class GetMapContinuation extends ContinuationImpl {
    public MapsRepository outer;
    public int first;
    public int second;
    public Object result;
    public int label;
    public final MapsRepository owner;

    public GetMapContinuation(MapsRepository mapsRepository, Continuation continuation) {
        super(continuation);
        this.owner = mapsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // getMap is re-entered with two zeros and this object, after result was assigned above.
        return this.owner.getMap(0, 0, this);
    }
}

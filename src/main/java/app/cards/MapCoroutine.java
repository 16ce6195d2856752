/*
 * Continuation for MapsRepository.getMapsList with one saved int besides the resumed value and
 * label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class MapCoroutine extends ContinuationImpl {
    public MapsRepository outer;
    public int savedInt;
    public Object result;
    public int label;
    public final MapsRepository owner;

    public MapCoroutine(MapsRepository mapsRepository, Continuation continuation) {
        super(continuation);
        this.owner = mapsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // getMapsList receives zero and this object, whose result field was just set.
        return this.owner.getMapsList(0, this);
    }
}

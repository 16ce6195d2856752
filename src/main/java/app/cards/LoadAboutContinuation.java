/*
 * Keeps a name, the resumed value and a label while InfoRepository.loadAbout is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadAboutContinuation extends ContinuationImpl {
    public InfoRepository outer;
    public String name;
    public Object result;
    public int label;
    public final InfoRepository owner;

    public LoadAboutContinuation(InfoRepository infoRepository, Continuation continuation) {
        super(continuation);
        this.owner = infoRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // loadAbout is re-entered with a null name argument and this object, after result was
        // stored.
        return this.owner.loadAbout(null, this);
    }
}

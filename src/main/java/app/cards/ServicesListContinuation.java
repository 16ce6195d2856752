/*
 * Continuation for ServicesListRepository.getServicesList holding only the resumed value and a
 * label beside the owner.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ServicesListContinuation extends ContinuationImpl {
    public ServicesListRepository outer;
    public Object result;
    public int label;
    public final ServicesListRepository owner;

    /**
     * The caller's continuation handed to super is the one ContinuationImpl resumes with the final
     * outcome of getServicesList.
     */
    public ServicesListContinuation(ServicesListRepository servicesListRepository, Continuation continuation) {
        super(continuation);
        this.owner = servicesListRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getServicesList(this);
    }
}

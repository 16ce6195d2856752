/*
 * Suspension state for ServicesRepository.fetchServicesByName, holding the resumed value and
 * resume label. On resumption, invokeSuspend re-enters fetchServicesByName with null as its first
 * argument and this continuation as its second.
 */
package app.services.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {
    public final ServicesRepository owner;
    public Object result;
    public int label;

    public SecondStepContinuation(ServicesRepository repository, Continuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchServicesByName(null, this);
    }
}

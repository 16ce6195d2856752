/*
 * Suspension state for ServicesRepository.fetchServices: result holds the value the coroutine is
 * resumed with and label holds its resume point. On resumption, invokeSuspend re-enters
 * fetchServices with this object so that the call continues where it stopped.
 */
package app.services.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {
    public final ServicesRepository owner;
    public Object result;
    public int label;

    public FirstStepContinuation(ServicesRepository repository, Continuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchServices(this);
    }
}

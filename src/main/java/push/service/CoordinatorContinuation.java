/*
 * Holds the suspended state of PushCoordinator.coordinate. Up to three locals survive suspension
 * in the saved slots, and resultValue receives the resumed value. invokeSuspend calls coordinate
 * again with this object, so it picks up where it stopped.
 */
package push.service;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CoordinatorContinuation extends ContinuationImpl {
    public final PushCoordinator coordinator;
    public Object savedFirst;
    public Object savedSecond;
    public Object savedThird;
    public Object resultValue;
    public int resumeState;

    public CoordinatorContinuation(PushCoordinator pushCoordinator, Continuation continuation) {
        super(continuation);
        this.coordinator = pushCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // The sign bit tells the suspending function that it is being resumed.
        this.resumeState |= Integer.MIN_VALUE;
        return this.coordinator.coordinate(null, null, this);
    }
}

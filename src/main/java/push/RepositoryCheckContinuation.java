/*
 * Suspension state for SdkModeHandler.checkRepository, with parent and flag fields alongside
 * result and label. On resumption, invokeSuspend stores the resumed value and calls
 * checkRepository again, passing false and this continuation so that the method can pick up its
 * saved state.
 */
package push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryCheckContinuation extends ContinuationImpl {
    public final SdkModeHandler owner;
    public Object result;
    public int label;
    public SdkModeHandler parent;
    public boolean flag;

    public RepositoryCheckContinuation(SdkModeHandler handler, Continuation continuation) {
        super(continuation);
        this.owner = handler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkRepository(false, this);
    }
}

package push;

import coroutines.context.Continuation;
import suspending.ContinuationBase;

/**
 * Continuation for checkRepository. result and label let the call resume where it suspended.
 */
public final class RepositoryCheckContinuation extends ContinuationBase {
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
        // Resumption always passes false as the first argument.
        return this.owner.checkRepository(false, this);
    }
}

/*
 * Continuation state for the suspending load call of LoadOptionsContinuation. It keeps that call's
 * saved values between suspensions and is passed back to load as its continuation when the call
 * resumes.
 */
package app.ui.adapters;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WarningsContinuation extends ContinuationImpl {
    public int index;
    /**
     * label holds the resume point. index, state and tempOwner hold values saved across a
     * suspension.
     */
    public int label;
    public final LoadOptionsContinuation owner;
    public Object result;
    public int state;
    public LoadOptionsContinuation tempOwner;

    public WarningsContinuation(LoadOptionsContinuation jettonsListFragmentStagedCheck, Continuation continuation) {
        super(continuation);
        this.owner = jettonsListFragmentStagedCheck;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the result, flags the resumption and re-enters the suspending call
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}

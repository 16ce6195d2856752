/*
 * Keeps two ints, the resumed value and a label while OperationsClient.executeOperationWithArgs is
 * suspended; owner is bound in the constructor and never changes.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ExecuteOperationWithArgsContinuation extends ContinuationImpl {
    public OperationsClient outer;
    public int savedInt;
    public int otherInt;
    public Object result;
    public int label;
    public final OperationsClient owner;

    public ExecuteOperationWithArgsContinuation(OperationsClient operationsClient, Continuation continuation) {
        super(continuation);
        this.owner = operationsClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE turns on only the top bit, so label 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.owner.executeOperationWithArgs(0, 0, this);
    }
}

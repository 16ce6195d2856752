/*
 * Continuation that resumes OperationsClient.executeOperation, storing one int besides the resumed
 * value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ExecuteOperationContinuation extends ContinuationImpl {
    public OperationsClient outer;
    public int savedInt;
    public Object result;
    public int label;
    public final OperationsClient owner;

    public ExecuteOperationContinuation(OperationsClient operationsClient, Continuation continuation) {
        super(continuation);
        this.owner = operationsClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // executeOperation gets zero as its int argument and this object, whose result field
        // already holds the value just delivered.
        return this.owner.executeOperation(0, this);
    }
}

/*
 * State holder for OperationsClient.executeOperationsList, with a filter string, page and page
 * size next to the resumed value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ExecuteOperationsListContinuation extends ContinuationImpl {
    public OperationsClient outer;
    public String filter;
    public int page;
    public int pageSize;
    public Object result;
    public int label;
    public final OperationsClient owner;

    public ExecuteOperationsListContinuation(OperationsClient operationsClient, Continuation continuation) {
        super(continuation);
        this.owner = operationsClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-entry passes two zeros and null in the argument slots, with this object last as the
        // continuation.
        return this.owner.executeOperationsList(0, 0, null, this);
    }
}

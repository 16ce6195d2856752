/*
 * Holds the suspended state of OperationListLoader.loadOperations. When resumed, it stores the
 * incoming result, sets the top bit of state, and calls loadOperations again with itself as the
 * continuation.
 */
package app.ui.adapters;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ResumeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public OperationListLoader owner;
   public int state;
   public int resumeIndex;
   public final OperationListLoader loader;

   public ResumeContinuation(OperationListLoader loader, Continuation continuation) {
      super(continuation);
      this.loader = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks this call as a resumption
      this.state |= Integer.MIN_VALUE;
      return this.loader.loadOperations(null, this);
   }
}

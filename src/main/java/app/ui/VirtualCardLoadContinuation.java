package app.ui;

import coroutines.context.Continuation;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import suspending.ContinuationBase;

/**
 * Holds the state of one suspended VirtualCardViewModel.loadCards call between suspension points.
 */
public final class VirtualCardLoadContinuation extends ContinuationBase {
    public VirtualCardViewModel cardModel;

    public final VirtualCardViewModel model;
    public Object result;
    public int label;

    public VirtualCardLoadContinuation(VirtualCardViewModel virtualCardViewModel, Continuation continuation) {
        super(continuation);
        this.model = virtualCardViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its lower bits, so loadCards sees a resumption
        // carrying result.
        this.label |= Integer.MIN_VALUE;
        return VirtualCardViewModel.loadCards(this.model, this);
    }
}

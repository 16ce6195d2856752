/*
 * Keeps the suspended state of loadCards for one view model; on resume it stores the result and
 * re-enters loadCards with false and itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VirtualCardLoadContinuation extends ContinuationImpl {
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
        // The sign bit on label signals loadCards to reuse this frame as a resumption.
        this.label |= Integer.MIN_VALUE;
        return VirtualCardViewModelOpsKt.loadCards(this.model, false, this);
    }
}

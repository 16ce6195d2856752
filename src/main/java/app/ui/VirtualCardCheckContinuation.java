/*
 * Keeps the suspended state of checkCards for one view model; on resume it records the result and
 * re-enters checkCards with false and itself.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VirtualCardCheckContinuation extends ContinuationImpl {
    public VirtualCardViewModel cardModel;
    public VirtualCardViewModel otherCardModel;
    public boolean refreshing;

    public final VirtualCardViewModel model;
    public Object result;
    public int label;

    public VirtualCardCheckContinuation(VirtualCardViewModel virtualCardViewModel, Continuation continuation) {
        super(continuation);
        this.model = virtualCardViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells checkCards that this call resumes this frame rather than starting
        // anew.
        this.label |= Integer.MIN_VALUE;
        return VirtualCardViewModelOpsKt.checkCards(this.model, false, this);
    }
}

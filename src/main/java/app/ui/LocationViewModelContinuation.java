/*
 * Carries LocationFragmentViewModel.getViewModel across suspension, keeping its label, the resumed
 * result and the view model between resumptions.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import ru.cyvezo.transport.fragment.LocationFragmentViewModel;

public final class LocationViewModelContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public LocationFragmentViewModel self;
    public final LocationFragmentViewModel this$0;

    public LocationViewModelContinuation(final LocationFragmentViewModel this$0, final Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // ORing with Integer.MIN_VALUE turns on only the top bit, so label 1 becomes 0x80000001;
        // getViewModel is then resumed with this object.
        this.label |= Integer.MIN_VALUE;
        return LocationFragmentViewModel.getViewModel(this.this$0, this);
    }
}

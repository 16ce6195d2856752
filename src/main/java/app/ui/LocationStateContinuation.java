/*
 * Carries LocationFragmentViewModel.getState across suspension points, holding its label, the
 * resumed result, the view model and a LiveData between resumptions.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import ru.cyvezo.transport.fragment.LocationFragmentViewModel;

public final class LocationStateContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public LocationFragmentViewModel self;
    public androidx.lifecycle.MutableLiveData state;
    public final LocationFragmentViewModel this$0;

    public LocationStateContinuation(final LocationFragmentViewModel this$0, final Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets bit 31 and keeps the lower bits, so label 2 becomes 0x80000002, before getState is
        // re-entered with this same object.
        this.label |= Integer.MIN_VALUE;
        return LocationFragmentViewModel.getState(this.this$0, this);
    }
}

/*
 * Holds the suspended state for RegionMapViewModel.loadRegionMap, resuming that function with this
 * object when its awaited result arrives.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import ru.cyvezo.transport.fragment.RegionMapViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RegionMapLoadContinuation extends ContinuationImpl {
    public Object unusedResult;
    public Object result;
    public int label;

    public final RegionMapViewModel viewModel;

    public RegionMapLoadContinuation(RegionMapViewModel regionMapViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = regionMapViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resume, so loadRegionMap reuses this frame instead
        // of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return RegionMapViewModel.loadRegionMap(this.viewModel, this);
    }
}

/*
 * Holds the suspended state of RegionMapViewModel.loadRegionItems, so that loading can pause and
 * later resume.
 */
package app.ui;

import ru.cyvezo.transport.fragment.RegionMapViewModel;

public final class RegionMapContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public RegionMapViewModel savedModel;
    public androidx.lifecycle.MutableLiveData savedLiveData;
    /**
     * invokeSuspend stores the resume value here before passing this continuation back to
     * loadRegionItems.
     */
    public Object result;
    public int label;
    public final RegionMapViewModel viewModel;

    public RegionMapContinuation(RegionMapViewModel regionMapViewModel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.viewModel = regionMapViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the state machine as resumed.
        this.label |= Integer.MIN_VALUE;
        return RegionMapViewModel.loadRegionItems(this.viewModel, this);
    }
}

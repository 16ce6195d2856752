/*
 * Continuation for SplashFragmentViewModel.loadRegions: on resume it stores the result, sets the
 * sign bit of resumeState while keeping its lower bits, and calls loadRegions again with itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ru.cyvezo.transport.activity.SplashFragmentViewModel;

public final class SplashViewModelContinuation extends ContinuationImpl {
    public final SplashFragmentViewModel viewModel;
    public Object result;
    public int resumeState;

    public SplashViewModelContinuation(SplashFragmentViewModel splashFragmentViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = splashFragmentViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.viewModel.loadRegions(this);
    }
}

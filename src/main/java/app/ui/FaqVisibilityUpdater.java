package app.ui;

import ru.cyvezo.transport.fragment.FaqFragmentViewModel;

/**
 * Coroutine body that hands pageSize a value taken from the feedback feature flag.
 */
public final class FaqVisibilityUpdater extends s2.SuspendLambda implements y2.Function2 {
    public final FaqFragmentViewModel viewModel;

    public FaqVisibilityUpdater(FaqFragmentViewModel faqFragmentViewModel, coroutines.context.Continuation continuation) {
        super(2, continuation);
        this.viewModel = faqFragmentViewModel;
    }

    @Override
    public final coroutines.context.Continuation create(Object obj, coroutines.context.Continuation continuation) {
        return new FaqVisibilityUpdater(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FaqVisibilityUpdater) create((i3.CoroutineScope) obj, (coroutines.context.Continuation) obj2)).invokeSuspend(m2.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        r2.CoroutineSingletons coroutineSingletons = r2.CoroutineSingletons.COROUTINE_SUSPENDED;
        androidx.vectordrawable.graphics.drawable.g_2.s0(obj);
        // 0 and 8 equal View.VISIBLE and View.GONE. The flag is read again on every run.
        this.viewModel.pageSize.k(app.common2.FeatureFlags.isFeedbackEnabled() ? new Integer(0) : new Integer(8));
        return m2.Unit.INSTANCE;
    }
}

/*
 * Coroutine body that writes a visibility value into the FAQ view model's pageSize live data,
 * based on the feedback feature flag.
 */
package app.ui;

import ru.cyvezo.transport.fragment.FaqFragmentViewModel;

public final class FaqVisibilityUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FaqFragmentViewModel viewModel;

    public FaqVisibilityUpdater(FaqFragmentViewModel faqFragmentViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = faqFragmentViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FaqVisibilityUpdater(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FaqVisibilityUpdater) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // 0 and 8 match View.VISIBLE and View.GONE: pageSize becomes 0 when feedback is enabled
        // and 8 otherwise. LiveData.setValue must be called on the main thread, so this coroutine
        // has to be launched there.
        this.viewModel.pageSize.setValue(app.common2.FeatureFlags.isFeedbackEnabled() ? new Integer(0) : new Integer(8));
        return kotlin.Unit.INSTANCE;
    }
}

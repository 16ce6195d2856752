/*
 * Coroutine body that reads the documents value from the view model's InfoController and publishes
 * it to the drawerStatus LiveData. create builds a fresh instance around the same view model, and
 * invoke runs it straight away and returns Unit. invokeSuspend does the work in one step without
 * suspending.
 */
package app.ui;

import app.news.sync.InfoController;
import ru.cyvezo.transport.fragment.DrawerBottomSheetFragmentViewModel;

public final class DrawerSecondaryStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DrawerBottomSheetFragmentViewModel viewModel;

    public DrawerSecondaryStateCoroutine(DrawerBottomSheetFragmentViewModel drawerBottomSheetFragmentViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = drawerBottomSheetFragmentViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DrawerSecondaryStateCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DrawerSecondaryStateCoroutine coroutine = (DrawerSecondaryStateCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption is rethrown before the LiveData is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        DrawerBottomSheetFragmentViewModel drawerBottomSheetFragmentViewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData drawerStatus = drawerBottomSheetFragmentViewModel.drawerStatus;
        drawerBottomSheetFragmentViewModel.cityExport.infoController.getClass();
        // setValue must run on the main thread, so this coroutine has to be launched on a
        // main-thread dispatcher. Nothing is caught here, so a failure from getDocuments
        // propagates to the launching scope.
        drawerStatus.setValue(InfoController.getDocuments());
        return kotlin.Unit.INSTANCE;
    }
}

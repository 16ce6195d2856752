/*
 * Coroutine body that reads the offer value from the view model's InfoController and publishes it
 * to the drawerTitle LiveData. create builds a fresh instance around the same view model, and
 * invoke runs it straight away and returns Unit. invokeSuspend does the work in one step without
 * suspending.
 */
package app.ui;

import app.news.sync.InfoController;
import ru.cyvezo.transport.fragment.DrawerBottomSheetFragmentViewModel;

public final class DrawerStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DrawerBottomSheetFragmentViewModel viewModel;

    public DrawerStateCoroutine(DrawerBottomSheetFragmentViewModel drawerBottomSheetFragmentViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = drawerBottomSheetFragmentViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DrawerStateCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DrawerStateCoroutine coroutine = (DrawerStateCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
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
        androidx.lifecycle.MutableLiveData drawerTitle = drawerBottomSheetFragmentViewModel.drawerTitle;
        drawerBottomSheetFragmentViewModel.cityExport.infoController.getClass();
        // setValue must run on the main thread, so this coroutine has to be launched on a
        // main-thread dispatcher. Nothing is caught here, so a failure from getOffer propagates to
        // the launching scope.
        drawerTitle.setValue(InfoController.getOffer());
        return kotlin.Unit.INSTANCE;
    }
}

package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

import app.news.sync.InfoController;
import ru.cyvezo.transport.fragment.DrawerBottomSheetFragmentViewModel;

/**
 * Copies InfoController's documents into the view model's drawerStatus holder. The body never
 * suspends, and each invoke builds a new instance bound to the same view model.
 */
public final class DrawerSecondaryStateCoroutine extends s2.i_2 implements y2.p_2 {
    public final DrawerBottomSheetFragmentViewModel viewModel;

    public DrawerSecondaryStateCoroutine(DrawerBottomSheetFragmentViewModel drawerBottomSheetFragmentViewModel, q2.f_2 continuation) {
        super(2, continuation);
        this.viewModel = drawerBottomSheetFragmentViewModel;
    }

    @Override
    public final q2.f_2 create(Object obj, q2.f_2 continuation) {
        return new DrawerSecondaryStateCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DrawerSecondaryStateCoroutine coroutine = (DrawerSecondaryStateCoroutine) create((i3.g0_2) scope, (q2.f_2) continuation);
        m2.m_2 unit = m2.m_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        r2.a_2 coroutineSingletons = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        DrawerBottomSheetFragmentViewModel drawerBottomSheetFragmentViewModel = this.viewModel;
        androidx.lifecycle.j0_2 drawerStatus = drawerBottomSheetFragmentViewModel.drawerStatus;
        // getClass only checks that infoController is non-null. getDocuments itself is static.
        drawerBottomSheetFragmentViewModel.cityExport.infoController.getClass();
        drawerStatus.k(InfoController.getDocuments());
        return m2.m_2.a;
    }
}

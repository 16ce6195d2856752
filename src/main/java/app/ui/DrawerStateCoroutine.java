package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

import app.news.sync.InfoController;
import ru.cyvezo.transport.fragment.DrawerBottomSheetFragmentViewModel;

/**
 * Copies InfoController's offer into the view model's drawerTitle holder. The body never suspends,
 * so one invoke completes it on a new instance.
 */
public final class DrawerStateCoroutine extends s2.i_2 implements y2.p_2 {
    public final DrawerBottomSheetFragmentViewModel viewModel;

    public DrawerStateCoroutine(DrawerBottomSheetFragmentViewModel drawerBottomSheetFragmentViewModel, q2.f_2 continuation) {
        super(2, continuation);
        this.viewModel = drawerBottomSheetFragmentViewModel;
    }

    @Override
    public final q2.f_2 create(Object obj, q2.f_2 continuation) {
        return new DrawerStateCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DrawerStateCoroutine coroutine = (DrawerStateCoroutine) create((i3.g0_2) scope, (q2.f_2) continuation);
        m2.m_2 unit = m2.m_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        r2.a_2 coroutineSingletons = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        DrawerBottomSheetFragmentViewModel drawerBottomSheetFragmentViewModel = this.viewModel;
        androidx.lifecycle.j0_2 drawerTitle = drawerBottomSheetFragmentViewModel.drawerTitle;
        // getClass only checks that infoController is non-null. getOffer itself is static.
        drawerBottomSheetFragmentViewModel.cityExport.infoController.getClass();
        drawerTitle.k(InfoController.getOffer());
        return m2.m_2.a;
    }
}

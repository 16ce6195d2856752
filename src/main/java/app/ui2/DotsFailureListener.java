/*
 * Handles a failed Play services task on the splash screen by showing the two dot views and then
 * continuing startup. The listener holds its splash fragment. When the task fails, it marks that
 * an update check is still pending and runs finishLoading and then loadData on that fragment.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.OnFailureListener;

public final class DotsFailureListener implements OnFailureListener {
    public final SplashFragment splash;

    public DotsFailureListener(SplashFragment splashFragment) {
        this.splash = splashFragment;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        int i = SplashFragment.STATE_IDLE;
        SplashFragment splashFragment = this.splash;
        Intrinsics.checkNotNullParameter(splashFragment, "this$0");
        Intrinsics.checkNotNullParameter(exc, "e");
        // Both dot views are lateinit. If either is still unset, an uninitialized-property
        // exception is thrown before any flag or loading call runs.
        View view = splashFragment.dotsFront;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dotsFront");
            throw null;
        }
        view.setVisibility(0);
        View view2 = splashFragment.dotsBack;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dotsBack");
            throw null;
        }
        view2.setVisibility(0);
        // The flag is set before finishLoading and loadData, so both calls already see that an
        // update check is pending.
        splashFragment.pendingUpdateCheck = true;
        splashFragment.finishLoading();
        splashFragment.loadData();
    }
}

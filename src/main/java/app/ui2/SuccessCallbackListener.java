/*
 * Play services task success listener that forwards the result object to a stored Kotlin
 * Function1. The kind passed at construction selects a branch, and every branch ends by invoking
 * the callback with the result. Kinds 1 to 4 first read a static field of NewMainActivity or
 * SplashFragment into a local.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import ru.cyvezo.transport.activity.NewMainActivity;

public final class SuccessCallbackListener implements com.google.android.gms.tasks.OnSuccessListener {
    public final int kind;
    /**
     * Called once for each onSuccess call, with the task's result passed as it is.
     */
    public final Function1 callback;

    public SuccessCallbackListener(int i, Function1 callback) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        int i = this.kind;
        Object obj2 = this.callback;
        switch (i) {
            case 0:
                // Throws if the callback is null, before anything is forwarded.
                Intrinsics.checkNotNullParameter((Function1) obj2, "$tmp0");
                ((Function1) obj2).invoke(obj);
                return;
            case 1:
                int i2 = NewMainActivity.initialState;
                Intrinsics.checkNotNullParameter((Function1) obj2, "$tmp0");
                ((Function1) obj2).invoke(obj);
                return;
            case 2:
                int i3 = NewMainActivity.initialState;
                Intrinsics.checkNotNullParameter((Function1) obj2, "$tmp0");
                ((Function1) obj2).invoke(obj);
                return;
            case 3:
                int i4 = SplashFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter((Function1) obj2, "$tmp0");
                ((Function1) obj2).invoke(obj);
                return;
            case 4:
                int i5 = SplashFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter((Function1) obj2, "$tmp0");
                ((Function1) obj2).invoke(obj);
                return;
            // Any kind other than 0 to 4 behaves like kind 0.
            default:
                Intrinsics.checkNotNullParameter((Function1) obj2, "$tmp0");
                ((Function1) obj2).invoke(obj);
                return;
        }
    }
}

/*
 * A Runnable that clears one pending flag on the payment activity when run. caseId 0 clears
 * webExitPending, and every other value clears exitPending.
 */
package app.ui2;

import ru.cyvezo.transport.activity.FastPayActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FastPayResetRunnable implements Runnable {
    public final int caseId;

    public final FastPayActivity activity;

    public FastPayResetRunnable(FastPayActivity fastPayActivity, int caseId) {
        this.caseId = caseId;
        this.activity = fastPayActivity;
    }

    @Override
    public final void run() {
        FastPayActivity fastPayActivity = this.activity;
        switch (this.caseId) {
            case 0:
                // checkNotNullParameter throws if the activity is null, before any flag is
                // touched.
                Intrinsics.checkNotNullParameter(fastPayActivity, "this$0");
                fastPayActivity.webExitPending = false;
                return;
            default:
                Intrinsics.checkNotNullParameter(fastPayActivity, "this$0");
                fastPayActivity.exitPending = false;
                return;
        }
    }
}

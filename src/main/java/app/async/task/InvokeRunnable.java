/*
 * Adapts a Kotlin Function0 to Runnable so that DeferredState.dispatch can hand it to an Executor
 * or a Handler.
 */
package app.async.task;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class InvokeRunnable implements Runnable {
    public final Function0 action;
    public final int kind;

    public InvokeRunnable(Function0 function0, int kind) {
        this.kind = kind;
        this.action = function0;
    }

    @Override
    public final void run() {
        // Both kinds do the same thing: they null-check the action and invoke it on the current
        // thread. Kind 0 is used for executors and kind 1 for the main handler.
        switch (this.kind) {
            case 0:
                Function0 action = this.action;
                Intrinsics.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            default:
                Function0 function0 = this.action;
                Intrinsics.checkNotNullParameter(function0, "$tmp0");
                function0.invoke();
                return;
        }
    }
}

/*
 * Settles a shared DeferredState from the producing side: fail forwards to completeExceptionally,
 * while complete runs the success path itself under the state's lock.
 */
package app.async.task;

import kotlin.jvm.internal.Intrinsics;
import app.flow.SwitchFunction1;
import app.result.Results;

public final class Completer {
    public final DeferredState state;

    public Completer(DeferredState state) {
        this.state = state;
    }

    public final void fail(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.state.completeExceptionally(error);
    }

    public final void complete(Object value) {
        DeferredState state = this.state;
        synchronized (state) {
            // Only the first settlement wins, so a later complete or fail finds value already set
            // and does nothing.
            if (state.value == null) {
                state.value = Results.box(value);
                ListUtils.drainList(state.resultListeners, new SwitchFunction1(11, state, value));
                ListUtils.drainList(state.completionListeners, new ListenerDispatchAction(state, null, 0));
            }
        }
    }
}

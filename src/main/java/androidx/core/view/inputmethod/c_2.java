package androidx.core.view.inputmethod;

import java.util.concurrent.CountDownLatch;

import app.async.task.CompletionListener;

/**
 * The shrinker's merged lambda class under its obfuscated name, as DeferredState uses it: kind 0 is
 * the latch listener of DeferredState.await, which opens the latch once the task completes.
 */
public final class c_2 implements CompletionListener {
    private final Object target;
    private final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onComplete(Throwable error) {
        ((CountDownLatch) target).countDown();
    }
}

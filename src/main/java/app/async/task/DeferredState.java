/*
 * Stores one task outcome and the callbacks waiting on it. Callbacks registered before settlement
 * are queued in resultListeners or completionListeners, and those lists are drained when Completer
 * or completeExceptionally sets value. Callbacks registered afterwards are dispatched at once from
 * the stored Result. await turns this into a blocking call by registering a latch as a completion
 * listener. Every access to the two lists in this code happens under this object's lock.
 */
package app.async.task;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Result.Failure;
import app.result.Results;
import app.storage.DeferredAction;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Single-assignment holder. value changes from null to a boxed Result once, under this object's lock,
 * and the pending listeners are drained at that moment.
 */
public final class DeferredState {
    /**
     * Volatile, so await can check and read it without taking the lock.
     */
    public volatile Object value;
    public final ArrayList resultListeners = new ArrayList();
    public final ArrayList completionListeners = new ArrayList();

    /**
     * A null executor means main-thread delivery through the lazily created Handler; kind 0 or 1
     * picks the InvokeRunnable variant, but both variants invoke the action.
     */
    public static void dispatch(Executor executor, Function0 function0) {
        if (executor != null) {
            executor.execute(new InvokeRunnable(function0, 0));
        } else {
            ((Handler) Dispatchers.mainHandler.getValue()).post(new InvokeRunnable(function0, 1));
        }
    }

    /**
     * A queued listener keeps its executor until the state settles; if the state has already
     * settled, the listener is dispatched right away with the stored result's exception.
     */
    public final void addOnCompleteListener(Executor executor, CompletionListener completionListener) {
        synchronized (this) {
            Object result2 = this.value;
            if (result2 == null) {
                this.completionListeners.add(new ExecutorCompletionListener(executor, completionListener));
            } else {
                Object obj = Results.unbox(result2);
                dispatch(executor, new DeferredAction(6, completionListener, Results.exceptionOf(obj)));
            }
        }
    }

    public final void addListeners(SuccessListener successListener, FailureListener failureListener) {
        synchronized (this) {
            Object result2 = this.value;
            if (result2 == null) {
                this.resultListeners.add(new ListenerEntry(successListener, failureListener));
            } else {
                Object obj = Results.unbox(result2);
                // A Failure yields no success value, so a success that holds null reaches neither
                // listener.
                Object successValue = obj instanceof Failure ? null : obj;
                Throwable error = Results.exceptionOf(obj);
                if (successValue != null && successListener != null) {
                    dispatch(null, new SuccessCallbackAction(successListener, successValue, 0));
                }
                if (error != null && failureListener != null) {
                    dispatch(null, new FailureCallbackAction(failureListener, error, 0));
                }
            }
        }
    }

    /**
     * Blocks with no timeout until the state settles, then returns the success value or rethrows
     * the failure through throwOnFailure.
     */
    public final Object await() throws InterruptedException {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // If the state has already settled, the latch is counted down at once. Otherwise
        // addOnCompleteListener counts it down later, or dispatches right away if completion raced
        // in between the check and the lock.
        if (this.value != null) {
            countDownLatch.countDown();
        } else {
            CompletionListener latchListener = error -> countDownLatch.countDown();
            Object value = Dispatchers.backgroundExecutor.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "<get-executorService>(...)");
            addOnCompleteListener((ExecutorService) value, latchListener);
        }
        countDownLatch.await();
        Object result2 = this.value;
        if (result2 != null) {
            Object obj = Results.unbox(result2);
            kotlin.ResultKt.throwOnFailure(obj);
            return obj;
        }
        throw new IllegalArgumentException("Required value was null.".toString());
    }

    /**
     * Boxes a failure Result and drains both lists; as with complete, a second call after
     * settlement is ignored.
     */
    public final void completeExceptionally(Throwable throwable) {
        synchronized (this) {
            if (this.value == null) {
                Object failure = kotlin.ResultKt.createFailure(throwable);
                this.value = Results.box(failure);
                ListUtils.drainList(this.resultListeners, new ListenerDispatchAction(this, throwable, 1));
                ListUtils.drainList(this.completionListeners, new ListenerDispatchAction(this, throwable, 0));
            }
        }
    }
}

package app.coroutine;

import kotlin.coroutines.Continuation;

import app.result.Results;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {

    public final SuspendActionImpl function;
    public Object result;
    public int label;

    public ResultContinuation(SuspendActionImpl function, Continuation completion) {
        super(completion);
        this.function = function;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit marks this continuation as resumed
        this.label |= 0x80000000;
        Object invoked = this.function.invoke(null, this);
        // The suspended marker has to pass through unwrapped so the caller sees the suspension.
        // Any other value is wrapped in a Result.
        return invoked == CoroutineSingletons.COROUTINE_SUSPENDED ? invoked : Results.box(invoked);
    }
}

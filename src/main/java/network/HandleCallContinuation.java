/*
 * Holds the resume state for the suspending CallHandlerKt.handleCall and re-enters handleCall with
 * itself when it is resumed.
 */
package network;

import com.vk.push.core.network.utils.CallHandlerKt;

import app.result.Results;

import okhttp3.Response;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function1;

/**
 * Продолжение сопрограммы для {@code CallHandlerKt.handleCall}.
 */
public final class HandleCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Function1 continuation;
    public Response response;

    public HandleCallContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the top bit tells handleCall that this is a resumption, so it continues from the
        // saved label.
        label |= 0x80000000;
        Object o = CallHandlerKt.handleCall(null, null, this);
        // The suspension marker passes through untouched, and any finished value is boxed by
        // Results.box.
        if (o == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return o;
        }
        return Results.box(o);
    }
}

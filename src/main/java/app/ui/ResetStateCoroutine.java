package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

import coroutines.context.Continuation;
import core.Unit;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import scopes.CoroutineScope2;

/**
 * Marks the map fragment initialized and resets its map view model.
 */
public final class ResetStateCoroutine extends SuspendLambda implements Function2 {
    public final MapFragment2 fragment;

    public ResetStateCoroutine(MapFragment2 mapFragment2, Continuation continuation) {
        super(2, continuation);
        this.fragment = mapFragment2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetStateCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope2 coroutineScope = (CoroutineScope2) scope;
        Continuation continuation = (Continuation) completion;
        return ((ResetStateCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        MapFragment2 mapFragment2 = this.fragment;
        // Set before reset() runs, so any code reached from reset already sees the fragment as
        // initialized.
        mapFragment2.initialized = true;
        mapFragment2.getMapViewModel().reset();
        return Unit.INSTANCE;
    }
}

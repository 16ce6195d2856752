/*
 * Marks the map fragment as initialized and asks its map view model to load map data, as a
 * coroutine body that runs straight through without suspending.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MapFragment2 fragment;

    public ResetStateCoroutine(MapFragment2 mapFragment2, Continuation continuation) {
        super(2, continuation);
        this.fragment = mapFragment2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call makes a new instance that keeps the fragment reference and takes the new
        // continuation.
        return new ResetStateCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        return ((ResetStateCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MapFragment2 mapFragment2 = this.fragment;
        // Set before the load call, so the flag is already true even if loadMapData throws.
        mapFragment2.initialized = true;
        mapFragment2.getMapViewModel().loadMapData();
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that starts map data loading: it marks the map fragment as auto-loading, then
 * calls load on its map view model and returns Unit without suspending. create and invoke follow
 * the usual suspend-lambda pattern of copying the owner into a new instance and running it.
 */
package app.ui;

public final class StartupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MapFragment owner;
    
    public StartupCoroutine(final MapFragment owner, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }
    
    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new StartupCoroutine(this.owner, continuation);
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((StartupCoroutine)this.create((kotlinx.coroutines.CoroutineScope)o, (kotlin.coroutines.Continuation)o2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        final MapFragment owner = this.owner;
        // The flag is set before load is called, so any code that load runs already sees it as
        // true.
        owner.autoLoad = true;
        // The view model comes from the owner at call time, so this runs against whatever model
        // the fragment currently returns.
        owner.getMapViewModel().load();
        return kotlin.Unit.INSTANCE;
    }
}

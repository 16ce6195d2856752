package app.bootstrap;

import kotlin.jvm.functions.Function2;

/** Coroutine body that clears all entries of the receiver store. */
public final class CacheClearJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /** Scope receiver captured by {@link #create(Object, kotlin.coroutines.Continuation)}. */
    public Object scope;

    public CacheClearJob(int arityOrId, kotlin.coroutines.Continuation completion) {
        super(arityOrId, completion);
    }

    @Override
    public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Each run gets a fresh instance with its own scope, so state never carries over between
        // invocations.
        CacheClearJob result = new CacheClearJob(2, completion);
        result.scope = value;
        return result;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a MutablePreferences, or the cast throws.
        return ((CacheClearJob) create((androidx.datastore.preferences.core.MutablePreferences) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object $result) {
        // The body never suspends and always returns Unit.INSTANCE.
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        androidx.datastore.preferences.core.MutablePreferences storage = (androidx.datastore.preferences.core.MutablePreferences) scope;
        storage.clear();
        storage.clear();
        return kotlin.Unit.INSTANCE;
    }
}

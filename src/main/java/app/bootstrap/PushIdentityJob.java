package app.bootstrap;

import com.vk.push.common.AppInfo;

import kotlin.jvm.functions.Function2;

/** Coroutine body that writes the app's package name and public key into the receiver store. */
public final class PushIdentityJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /** Push identity store whose keys are written. */
    public final PushIdentityStore owner;

    /** App info whose package name and public key are written through. */
    public final AppInfo appInfo;

    /** Scope receiver of the coroutine, set by {@link #create(Object, kotlin.coroutines.Continuation)} before the body runs. */
    public Object scope;

    public PushIdentityJob(PushIdentityStore owner,
                                           AppInfo appInfo,
                                           kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.appInfo = appInfo;
    }

    @Override
    public kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation completion) {
        // owner and appInfo are copied into the new instance so that each run sees the same store
        // keys and app info.
        PushIdentityJob continuation = new PushIdentityJob(owner, appInfo, completion);
        continuation.scope = object;
        return continuation;
    }

    @Override
    public Object invoke(Object object, Object completion) {
        // object is not cast here. The cast to MutablePreferences happens in invokeSuspend, where a wrong type
        // throws.
        return ((PushIdentityJob) create(object, (kotlin.coroutines.Continuation) completion))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons interception = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        androidx.datastore.preferences.core.MutablePreferences $this$write = (androidx.datastore.preferences.core.MutablePreferences) scope;
        androidx.datastore.preferences.core.Preferences.Key packageKey = owner.packageKey;
        // The package name is written before the public key. Both values come from appInfo
        // unchanged, and the body never suspends.
        $this$write.set(packageKey, appInfo.getPackageName());
        androidx.datastore.preferences.core.Preferences.Key pubKey_KEY = owner.pubKey;
        $this$write.set(pubKey_KEY, appInfo.getPubKey());
        return kotlin.Unit.INSTANCE;
    }
}

package app.bootstrap;

import androidx.vectordrawable.graphics.drawable.g_2;

import com.vk.push.common.AppInfo;

import y2.p_2;

/** Coroutine body that writes the app's package name and public key into the receiver store. */
public final class PushIdentityJob extends s2.i_2 implements p_2 {
    /** Push identity store whose keys are written. */
    public final PushIdentityStore owner;

    /** App info whose package name and public key are written through. */
    public final AppInfo appInfo;

    /** Scope receiver of the coroutine, set by {@link #create(Object, q2.f_2)} before the body runs. */
    public Object scope;

    public PushIdentityJob(PushIdentityStore owner,
                                           AppInfo appInfo,
                                           q2.f_2 completion) {
        super(2, completion);
        this.owner = owner;
        this.appInfo = appInfo;
    }

    @Override
    public q2.f_2 create(Object object, q2.f_2 completion) {
        // owner and appInfo are copied into the new instance so that each run sees the same store
        // keys and app info.
        PushIdentityJob continuation = new PushIdentityJob(owner, appInfo, completion);
        continuation.scope = object;
        return continuation;
    }

    @Override
    public Object invoke(Object object, Object completion) {
        // object is not cast here. The cast to l0.b_2 happens in invokeSuspend, where a wrong type
        // throws.
        return ((PushIdentityJob) create(object, (q2.f_2) completion))
                .invokeSuspend(m2.m_2.a);
    }

    @Override
    public Object invokeSuspend(Object result) {
        r2.a_2 interception = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0(result);
        l0.b_2 $this$write = (l0.b_2) scope;
        l0.f_2 packageKey = owner.packageKey;
        // The package name is written before the public key. Both values come from appInfo
        // unchanged, and the body never suspends.
        $this$write.c(packageKey, appInfo.getPackageName());
        l0.f_2 pubKey_KEY = owner.pubKey;
        $this$write.c(pubKey_KEY, appInfo.getPubKey());
        return m2.m_2.a;
    }
}

package app.bootstrap;

import androidx.vectordrawable.graphics.drawable.g_2;

import y2.p_2;

/** Coroutine body that clears all entries of the receiver store. */
public final class CacheClearJob extends s2.i_2 implements p_2 {
    /** Scope receiver captured by {@link #create(Object, q2.f_2)}. */
    public Object scope;

    public CacheClearJob(int arityOrId, q2.f_2 completion) {
        super(arityOrId, completion);
    }

    @Override
    public q2.f_2 create(Object value, q2.f_2 completion) {
        // Each run gets a fresh instance with its own scope, so state never carries over between
        // invocations.
        CacheClearJob result = new CacheClearJob(2, completion);
        result.scope = value;
        return result;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be an l0.b_2, or the cast throws.
        return ((CacheClearJob) create((l0.b_2) p1, (q2.f_2) p2)).invokeSuspend(m2.m_2.a);
    }

    @Override
    public Object invokeSuspend(Object $result) {
        // The body never suspends and always returns m2.m_2.a.
        r2.a_2 suspended = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0($result);
        l0.b_2 storage = (l0.b_2) scope;
        storage.b();
        storage.a.clear();
        return m2.m_2.a;
    }
}

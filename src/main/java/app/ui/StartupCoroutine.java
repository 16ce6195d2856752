package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

/**
 * Coroutine body that sets autoLoad on the map fragment before it calls load(), so the flag is
 * already set when loading starts.
 */
public final class StartupCoroutine extends s2.i_2 implements y2.p_2 {
    public final MapFragment owner;
    
    public StartupCoroutine(final MapFragment owner, final q2.f_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }
    
    @Override
    public final q2.f_2 create(final Object o, final q2.f_2 continuation) {
        return new StartupCoroutine(this.owner, continuation);
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Each invoke creates a new instance, so separate runs share no state.
        return ((StartupCoroutine)this.create((i3.g0_2)o, (q2.f_2)o2)).invokeSuspend(m2.m_2.a);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        final r2.a_2 coroutine_SUSPENDED = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0(o);
        final MapFragment owner = this.owner;
        owner.autoLoad = true;
        owner.getMapViewModel().load();
        return m2.m_2.a;
    }
}

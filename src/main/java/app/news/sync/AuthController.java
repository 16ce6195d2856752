package app.news.sync;

import app.cards.LoginHelper;
import app.cards.SignupRequests;

public final class AuthController {
    public final LoginHelper loginHelper;
    public final SignupRequests signupHelper;

    public AuthController(LoginHelper loginHelper, SignupRequests signupRequests) {
        androidx.vectordrawable.graphics.drawable.g_2.t(loginHelper, "loginHelper");
        androidx.vectordrawable.graphics.drawable.g_2.t(signupRequests, "signupHelper");
        this.loginHelper = loginHelper;
        this.signupHelper = signupRequests;
    }

    /**
     * The suspension marker passes through unchanged, but any finished result is replaced by
     * m2.m_2.a, so callers never receive a value.
     */
    public final Object runAuth(q2.f_2 continuation) {
        Object result = p1.f_2.h0(continuation, i3.s0_2.b, new AuthBlock(this, null));
        return result == r2.a_2.COROUTINE_SUSPENDED ? result : m2.m_2.a;
    }
}

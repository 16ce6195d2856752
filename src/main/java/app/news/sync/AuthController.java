package app.news.sync;

import app.cards.LoginApi;
import app.cards.SignupRequests;

public final class AuthController {
    public final LoginApi loginHelper;
    public final SignupRequests signupHelper;

    public AuthController(LoginApi loginHelper, SignupRequests signupRequests) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginHelper, "loginHelper");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(signupRequests, "signupHelper");
        this.loginHelper = loginHelper;
        this.signupHelper = signupRequests;
    }

    /**
     * The suspension marker passes through unchanged, but any finished result is replaced by
     * Unit.INSTANCE, so callers never receive a value.
     */
    public final Object runAuth(kotlin.coroutines.Continuation continuation) {
        Object result = kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), new AuthBlock(this, null), continuation);
        return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
    }
}

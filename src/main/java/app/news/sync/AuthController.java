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

    /** The login with a migration from an older install (suspend): see {@link AuthSteps#syncMigration}. */
    public final Object syncMigration(ru.cyvezo.transport.api.models.session.LoginMigration migration, kotlin.coroutines.Continuation continuation) {
        return AuthSteps.syncMigration(this, migration, continuation);
    }

    /** The signup's e-mail step (suspend): see {@link AuthSteps#sendCode}. */
    public final Object sendCode(String email, kotlin.coroutines.Continuation continuation) {
        return AuthSteps.sendCode(this, email, continuation);
    }

    /** The signup's code step and the login after it (suspend): see {@link AuthSteps#confirmCode}. */
    public final Object confirmCode(String code, kotlin.coroutines.Continuation continuation) {
        return AuthSteps.confirmCode(this, code, continuation);
    }
}

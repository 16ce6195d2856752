package app.news.sync;

import app.card.error.StatusException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ru.cyvezo.transport.api.models.ApiResponse;

/**
 * Coroutine body of AuthController.runAuth: logs the app session in through the controller's
 * login helper (one login at a time) and throws StatusException with the login's status when it is
 * not 0 (an HTTP code, -1 for an unreadable answer, or the server's status).
 */
public final class AuthBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthController owner;
    public int label;

    public AuthBlock(AuthController owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AuthBlock(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AuthBlock) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object response;
        switch (this.label) {
            case 0:
                kotlin.ResultKt.throwOnFailure(obj);
                this.label = 1;
                response = this.owner.loginHelper.login(this);
                if (response == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return response;
                }
                break;
            case 1:
                kotlin.ResultKt.throwOnFailure(obj);
                response = obj;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        int status = ((ApiResponse) response).getStatus();
        if (status != 0) {
            throw sneakyThrow(new StatusException(status));
        }
        return Unit.INSTANCE;
    }

    /** Throws a checked exception from invokeSuspend, which declares none, as Kotlin code would. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Holds a kotlinx Mutex and a value object, the resumed value and a label while
 * LoginRepository.login is suspended; it has no outer field.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;

public final class LoginContinuation extends ContinuationImpl {
    public Object value;
    public Mutex mutex;
    public Object result;
    public int label;
    public final LoginRepository owner;

    public LoginContinuation(LoginRepository loginRepository, Continuation continuation) {
        super(continuation);
        this.owner = loginRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // login is re-entered with this object as its only argument.
        return this.owner.login(this);
    }
}

/*
 * Holds two strings, the resumed value and a label while ProfileRepository.updateEmail is
 * suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class UpdateEmailContinuation extends ContinuationImpl {
    public ProfileRepository outer;
    public String first;
    public String second;
    public Object result;
    public int label;
    public final ProfileRepository owner;

    public UpdateEmailContinuation(ProfileRepository profileRepository, Continuation continuation) {
        super(continuation);
        this.owner = profileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // updateEmail is re-entered with two null arguments and this object, whose result was
        // written just above.
        return this.owner.updateEmail(null, null, this);
    }
}

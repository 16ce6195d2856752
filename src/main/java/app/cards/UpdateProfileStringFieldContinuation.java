/*
 * Continuation for ProfileRepository.updateProfileStringField with two saved strings beside the
 * resumed value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class UpdateProfileStringFieldContinuation extends ContinuationImpl {
    public ProfileRepository outer;
    public String first;
    public String second;
    public Object result;
    public int label;
    public final ProfileRepository owner;

    public UpdateProfileStringFieldContinuation(ProfileRepository profileRepository, Continuation continuation) {
        super(continuation);
        this.owner = profileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // updateProfileStringField receives two nulls and this object; result already holds the
        // value delivered when the coroutine resumed.
        return this.owner.updateProfileStringField(null, null, this);
    }
}

/*
 * Saves a name string and an int, the resumed value and a label while
 * ProfileRepository.updateProfileIntField is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class UpdateProfileIntFieldContinuation extends ContinuationImpl {
    public ProfileRepository outer;
    public String name;
    public int p0;
    public Object result;
    public int label;
    public final ProfileRepository owner;

    public UpdateProfileIntFieldContinuation(ProfileRepository profileRepository, Continuation continuation) {
        super(continuation);
        this.owner = profileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is ORed in, so label 1 reads -2147483647, before updateProfileIntField gets
        // zero, null and this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateProfileIntField(0, null, this);
    }
}

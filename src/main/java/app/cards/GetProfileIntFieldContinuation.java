/*
 * Keeps a tag string, the resumed value and a label while ProfileRepository.getProfileIntField is
 * suspended; owner is fixed at construction.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class GetProfileIntFieldContinuation extends ContinuationImpl {
    public ProfileRepository outer;
    public String tag;
    public Object result;
    public int label;
    public final ProfileRepository owner;

    public GetProfileIntFieldContinuation(ProfileRepository profileRepository, Continuation continuation) {
        super(continuation);
        this.owner = profileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters getProfileIntField with a null tag argument and this object.
        return this.owner.getProfileIntField(null, this);
    }
}

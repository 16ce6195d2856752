/*
 * Suspension state for ProfileRepository.getProfileStringField, holding one name string beside the
 * resumed value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class GetProfileStringFieldContinuation extends ContinuationImpl {
    public ProfileRepository outer;
    public String name;
    public Object result;
    public int label;
    public final ProfileRepository owner;

    public GetProfileStringFieldContinuation(ProfileRepository profileRepository, Continuation continuation) {
        super(continuation);
        this.owner = profileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The incoming value lands in result before the label bit is set and getProfileStringField
        // is re-entered.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getProfileStringField(null, this);
    }
}

/*
 * Resume frame for BaseFragment.verifyCallingHost: invokeSuspend stores the resumed value, sets
 * label's top bit and calls verifyCallingHost again with a null first argument. It hands back
 * either the suspension marker or the boxed verification. This class never writes callingAppIds or
 * owner.
 */
package ipc;

import com.vk.push.core.domain.model.CallingAppIds;

import app.host.session.BaseFragment;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.result.Results;

public final class CallingAppContinuation extends ContinuationImpl {
    public Object result;
    public CallingAppIds callingAppIds;
    public BaseFragment owner;
    public final BaseFragment sessionHolder;
    public int label;

    public CallingAppContinuation(BaseFragment sessionHolder, Continuation completion) {
        super(completion);
        this.sessionHolder = sessionHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets only the top bit, so a label of 1 becomes 0x80000001 with its lower bits
        // unchanged.
        this.label |= 0x80000000;
        final Object verification = sessionHolder.verifyCallingHost(null, this);
        // The suspended marker passes up unchanged so the caller waits; a finished verification is
        // wrapped in a Result before returning.
        return verification == CoroutineSingletons.COROUTINE_SUSPENDED ? verification : Results.box(verification);
    }
}

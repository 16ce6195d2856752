package hosts;

import com.vk.push.core.network.data.source.MasterHostApi;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.result.Results;

/**
 * Resume state for getHostList_gIAlu_s; label holds the resume point.
 */
public final class HostListContinuation extends ContinuationImpl {
    public final MasterHostApi api;
    public Object result;
    public int label;

    public HostListContinuation(MasterHostApi api, Continuation completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        final Object hostList = api.getHostList_gIAlu_s(null, this);
        // The suspended marker passes up unchanged so the caller waits; a finished value is
        // wrapped in a Result.
        return hostList == CoroutineSingletons.COROUTINE_SUSPENDED ? hostList : Results.box(hostList);
    }
}

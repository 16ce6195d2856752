package hosts;

import com.vk.push.core.network.data.source.MasterHostApi;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.result.Results;

/**
 * Resume state for getAllExistingHostList_IoAF18A; label holds the resume point.
 */
public final class AllHostsContinuation extends ContinuationImpl {
    public Object result;
    public final MasterHostApi api;
    public int label;

    public AllHostsContinuation(MasterHostApi api, Continuation completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        final Object hostList = api.getAllExistingHostList_IoAF18A(this);
        // The suspended marker passes up unchanged so the caller waits; a finished value is
        // wrapped in a Result.
        return hostList == CoroutineSingletons.COROUTINE_SUSPENDED ? hostList : Results.box(hostList);
    }
}

/*
 * Exposes measurement calls as Guava ListenableFutures. getMeasurementApiStatus, registerTrigger
 * and registerSource each null-check their required argument and build a call object holding this
 * manager and those arguments. Each passes that object, with a fresh IO-dispatcher CoroutineScope,
 * to DimensionUtils.withContext and adapts the outcome with asListenableFuture. Every call gets
 * its own scope, so calls share no coroutine state.
 */
package measurement;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.jvm.internal.Intrinsics;

import com.google.common.util.concurrent.ListenableFuture;

import adservices.AnchorType;
import adservices.DeletionRequest;
import adservices.ImageSourceType;
import adservices.LoadKeyContinuation;
import adservices.MeasurementBackend;

import app.host.session.DimensionUtils;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.guava.ListenableFutureKt;

import kotlin.Unit;

/**
 * Future-based implementation of {@link MeasurementManager}.
 * The supported calls run asynchronously in a background scope.
 */
public final class MeasurementManagerImpl extends MeasurementManager {

    /**
     * Backend given at construction; the call objects receive the whole manager rather than this
     * field.
     */
    public final LoadKeyContinuation manager;

    public MeasurementManagerImpl(MeasurementBackend manager) {
        this.manager = manager;
    }

    @Override
    public ListenableFuture<Integer> getMeasurementApiStatus() {
        return ListenableFutureKt.asListenableFuture(DimensionUtils.withContext(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new MeasurementApiStatusCall(this, null)));
    }

    @Override
    public ListenableFuture<Unit> registerTrigger(Uri trigger) {
        // Throws on a null trigger before any scope or call object is created.
        Intrinsics.checkNotNullParameter(trigger, "trigger");

        return ListenableFutureKt.asListenableFuture(DimensionUtils.withContext(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new RegisterTriggerCall(this, trigger, null)));
    }

    public ListenableFuture<Unit> deleteRegistrations(DeletionRequest deletionRequest) {
        Intrinsics.checkNotNullParameter(deletionRequest, "deletionRequest");

        throw null;
    }

    public ListenableFuture<Unit> registerSource(Uri attributionSource, InputEvent inputEvent) {
        Intrinsics.checkNotNullParameter(attributionSource, "attributionSource");

        // Only attributionSource is checked; inputEvent goes to RegisterSourceCall as given, null
        // included.
        return ListenableFutureKt.asListenableFuture(DimensionUtils.withContext(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new RegisterSourceCall(this, attributionSource, inputEvent, null)));
    }

    public ListenableFuture<Unit> registerWebSource(AnchorType request) {
        Intrinsics.checkNotNullParameter(request, "request");

        throw null;
    }

    public ListenableFuture<Unit> registerWebTrigger(ImageSourceType request) {
        Intrinsics.checkNotNullParameter(request, "request");

        throw null;
    }
}

/*
 * Holds a SettingsDataSource as operationsHelper and moves fetching an operation item for an int
 * onto the IO dispatcher.
 */
package app.news.sync;

import app.cards.SettingsDataSource;

public final class OperationsController {
    public final SettingsDataSource operationsHelper;

    public OperationsController(SettingsDataSource settingsDataSource) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsDataSource, "operationsHelper");
        this.operationsHelper = settingsDataSource;
    }

    /**
     * The result of BuildersKt.withContext is returned unchanged, unlike runAuth, which discards finished
     * results.
     */
    public final Object runOperation(int i, kotlin.coroutines.Continuation<? super ru.cyvezo.transport.api.models.operation.OperationItem> continuation) {
        // The lambda ignores its scope and hands this controller, i and the inner continuation to
        // OperationFetchContinuationKt.fetchOperation.
        return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), (scope, cont) -> OperationFetchContinuationKt.fetchOperation(this, i, (kotlin.coroutines.Continuation) cont), continuation);
    }
}

package app.news.sync;

import app.cards.SettingsDataSource;

public final class OperationsController {
    public final SettingsDataSource operationsHelper;

    public OperationsController(SettingsDataSource settingsDataSource) {
        androidx.vectordrawable.graphics.drawable.g_2.t(settingsDataSource, "operationsHelper");
        this.operationsHelper = settingsDataSource;
    }

    /**
     * The result of p1.f_2.h0 is returned unchanged, unlike runAuth, which discards finished
     * results.
     */
    public final Object runOperation(int i, q2.f_2 continuation) {
        return p1.f_2.h0(continuation, i3.s0_2.b, new OperationFetchContinuation(this, i, null));
    }
}

package app.flow

import java.util.concurrent.CancellationException

/** Cancels a block of [runner] that a newer block has replaced (Paging's CancelIsolatedRunnerException). */
internal class ReplacedException(val runner: SingleRunner) : CancellationException("Cancelled isolated runner")

package ipc;

import androidx.vectordrawable.graphics.drawable.g_2;

import java.util.List;

/**
 * IpcResult variant carrying the error list, stored exactly as passed.
 */
public final class ErrorsResult extends IpcResult {
    public final List errors;

    public ErrorsResult(List errors) {
        g_2.t(errors, "errors");
        this.errors = errors;
    }
}

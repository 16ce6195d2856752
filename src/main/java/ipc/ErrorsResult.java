/*
 * IpcResult holding a list of errors; the constructor throws on a null list.
 */
package ipc;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ErrorsResult extends IpcResult {
    public final List errors;

    public ErrorsResult(List errors) {
        Intrinsics.checkNotNullParameter(errors, "errors");
        this.errors = errors;
    }
}

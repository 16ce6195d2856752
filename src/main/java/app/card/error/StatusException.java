/*
 * IOException that carries a numeric status code, readable through the public field or the getter,
 * with the message "Status: " followed by that code.
 */
package app.card.error;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class StatusException extends IOException {

    public final int statusCode;

    public StatusException(int statusCode) {
        super("Status: " + statusCode);
        this.statusCode = statusCode;
        String message = "Status: " + statusCode;
        Intrinsics.checkNotNullParameter(message, "msg");
    }

    public final int getStatusCode() {
        return statusCode;
    }
}

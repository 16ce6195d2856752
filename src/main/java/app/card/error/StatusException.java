package app.card.error;

import androidx.vectordrawable.graphics.drawable.g_2;

import java.io.IOException;

/**
 * IOException that keeps a numeric status, readable through statusCode or getStatusCode().
 */
public final class StatusException extends IOException {

    public final int statusCode;

    public StatusException(int statusCode) {
        this.statusCode = statusCode;
        String message = "Status: " + statusCode;
        g_2.t(message, "msg");
    }

    public final int getStatusCode() {
        return statusCode;
    }
}

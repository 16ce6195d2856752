package app.card.error;

import java.io.IOException;

/**
 * IOException for an API answer whose status the caller does not accept: the server's status code,
 * -1 for an unreadable answer, or the HTTP code of a non-2xx response.
 */
public final class ApiStatusException extends IOException {

    public final int status;

    public ApiStatusException(int status) {
        super("Status: " + status);
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }
}

package ipc;

import androidx.vectordrawable.graphics.drawable.g_2;

/**
 * Result carrying a token.
 */
public final class TokenResult extends IpcResult {
    /**
     * Stored exactly as passed; this class never changes it after construction.
     */
    public final String token;

    public TokenResult(String token) {
        g_2.t(token, "token");
        this.token = token;
    }
}

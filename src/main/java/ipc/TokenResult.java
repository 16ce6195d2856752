/*
 * IpcResult holding a token string; the constructor throws when the token is null.
 */
package ipc;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result carrying a token.
 */
public final class TokenResult extends IpcResult {
    public final String token;

    public TokenResult(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        this.token = token;
    }
}

/*
 * Value key pairing an id with a token, either of which may be null. equals and hashCode both use
 * the two fields, so equal keys share a hash, and toString prints MessageKey(id=..., token=...).
 */
package ipc;

import kotlin.jvm.internal.Intrinsics;

import app.common.CommonUtils;

public final class MessageKey {
    public final String id;
    public final String token;

    public MessageKey(String id, String token) {
        this.id = id;
        this.token = token;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageKey)) {
            return false;
        }

        MessageKey annotation = (MessageKey) other;
        String id = annotation.id;
        // Intrinsics.areEqual is null-safe: two null ids count as equal, but null against a
        // non-null id does not.
        if (!Intrinsics.areEqual(this.id, id)) return false;
        if (!Intrinsics.areEqual(this.token, annotation.token)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // A null field adds 0, so with both fields null the hash is 0, and with only id null it is
        // just the token's hash.
        return ((this.id == null ? 0 : this.id.hashCode()) * 31) + (this.token == null ? 0 : this.token.hashCode());
    }

    @Override
    public final String toString() {
        return CommonUtils.appendWithChar(new StringBuilder("MessageKey(id=").append(this.id).append(", token="), this.token, ')');
    }
}

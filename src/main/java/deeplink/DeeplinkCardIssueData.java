/*
 * Immutable value holder that pairs a card identifier with the card-issue operation created for
 * it, with field-wise equality, hashing and a readable string form.
 */
package deeplink;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.api.models.card.CardIssueOperation;

public final class DeeplinkCardIssueData {
    public final String cardId;
    public final CardIssueOperation createdOperation;

    public DeeplinkCardIssueData(String cardId, CardIssueOperation createdOperation) {
        this.cardId = cardId;
        this.createdOperation = createdOperation;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeeplinkCardIssueData)) {
            return false;
        }
        DeeplinkCardIssueData other = (DeeplinkCardIssueData) o;
        // Intrinsics.areEqual is null-safe, so two instances that both hold null in the same field
        // still compare equal.
        if (!Intrinsics.areEqual(cardId, other.cardId)) {
            return false;
        }
        if (!Intrinsics.areEqual(createdOperation, other.createdOperation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash uses the 31-multiplier pattern: with a cardId hash of 2 and an operation hash
        // of 5 the result is 2*31+5 = 67.
        int i = cardId.hashCode() * 31;
        return createdOperation.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "DeeplinkCardIssueData(cardId=" + cardId + ", createdOperation=" + createdOperation + ")";
    }
}

/*
 * Immutable record of a card's number and name, flags for NFC and virtual-card status, the
 * operation item that was selected and the operation that was created. equals, hashCode and
 * toString cover the same six fields in the same order, so equal instances give equal hashes and
 * instances can serve as map keys.
 */
package deeplink;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.api.models.card.CardCreatedOperation;
import ru.cyvezo.transport.api.models.card.CardOperationItem;


public final class DeeplinkOperationData {
    public final String cardNumber;
    public final String cardName;
    public final boolean isNfc;
    public final boolean isVirtualCard;
    public final CardOperationItem selectedOperation;
    public final CardCreatedOperation createdOperation;

    public DeeplinkOperationData(String cardNumber, String cardName, boolean isNfc, boolean isVirtualCard,
            CardOperationItem selectedOperation, CardCreatedOperation createdOperation) {
        this.cardNumber = cardNumber;
        this.cardName = cardName;
        this.isNfc = isNfc;
        this.isVirtualCard = isVirtualCard;
        this.selectedOperation = selectedOperation;
        this.createdOperation = createdOperation;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeeplinkOperationData)) {
            return false;
        }
        DeeplinkOperationData other = (DeeplinkOperationData) o;
        if (!Intrinsics.areEqual(cardNumber, other.cardNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(cardName, other.cardName)) {
            return false;
        }
        // The booleans compare by value, while the object fields before and after them go through
        // the null-safe Intrinsics.areEqual.
        if (isNfc != other.isNfc) {
            return false;
        }
        if (isVirtualCard != other.isVirtualCard) {
            return false;
        }
        if (!Intrinsics.areEqual(selectedOperation, other.selectedOperation)) {
            return false;
        }
        if (!Intrinsics.areEqual(createdOperation, other.createdOperation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = cardNumber.hashCode() * 31;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, and each field
        // folds in as hash = hash*31 + next.
        int i1 = ((((cardName.hashCode() + i) * 31) + (isNfc ? 1231 : 1237)) * 31
                + (isVirtualCard ? 1231 : 1237)) * 31;
        // Example: with every object hash 0, isNfc true and isVirtualCard false, i1 =
        // ((0*31+1231)*31+1237)*31 = 1221338, then i2 = 1221338*31 = 37861478, which is the
        // result; int overflow wraps silently.
        int i2 = (selectedOperation.hashCode() + i1) * 31;
        return createdOperation.hashCode() + i2;
    }

    @Override
    public final String toString() {
        return "DeeplinkOperationData(cardNumber=" + cardNumber + ", cardName=" + cardName + ", isNfc=" + isNfc
                + ", isVirtualCard=" + isVirtualCard + ", selectedOperation=" + selectedOperation
                + ", createdOperation=" + createdOperation + ")";
    }
}

/*
 * Value holder that pairs an exception with an onBack flag so both can travel together as one
 * observed value. Equality, hashing and toString cover both fields.
 */
package app.card.error;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelException {

    public final Exception exception;
    public final boolean onBack;

    /**
     * The one-argument form always leaves onBack false.
     */
    public ViewModelException(Exception exception) {
        this(exception, false);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewModelException)) return false;
        ViewModelException other = (ViewModelException) o;
        if (!Intrinsics.areEqual(this.exception, other.exception))
            return false;
        return this.onBack == other.onBack;
    }

    @Override
    public final int hashCode() {
        int res = this.exception.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the combined
        // hash matches what equals compares.
        int bit = this.onBack ? 1231 : 1237;
        return (res * 31) + bit;
    }

    @Override
    public final String toString() {
        return "ViewModelException(exception=" + this.exception + ", onBack=" + this.onBack + ")";
    }

    public ViewModelException(Exception exception, boolean onBack) {
        // A null exception is rejected here, which is why hashCode can call exception.hashCode()
        // without a null check.
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.exception = exception;
        this.onBack = onBack;
    }
}

package app.settings;

/**
 * The in-app review bookkeeping of this run: a successful write of an order to the card is counted
 * towards the review request once per run.
 */
public final class ReviewStatus {
    /** A successful write was counted in this run already. */
    public static boolean successWritingCounted;

    private ReviewStatus() {
    }
}

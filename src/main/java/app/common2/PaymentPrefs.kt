package app.common2

/**
 * The payment type a purchase uses when no payment method was picked (the purchase screen's
 * trailing "new card" entry, or an empty list): 0 pays with a new bank card, 1 through SBP. The
 * server lists the types it accepts in the card-purchase feature (FeatureFlags).
 */
object PaymentPrefs {

    /** A new bank card while the server accepts one, else SBP when only that is accepted. */
    @JvmStatic
    fun defaultPayType(): Int =
        if (!FeatureFlags.hasCardPurchaseZero() && FeatureFlags.hasCardPurchaseOne()) 1 else 0
}

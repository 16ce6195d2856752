package app.ui;

/**
 * Declares a memberless interface; implementers take on no methods.
 */
public interface ReceiptListener {
}

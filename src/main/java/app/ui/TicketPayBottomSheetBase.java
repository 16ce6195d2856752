/*
 * Abstract base for the ticket payment sheet. Subclasses must implement the payment result,
 * intent, start and failure callbacks plus hideProgress and dismissSheet, and they share the flags
 * and the two NFC image views declared here.
 */
package app.ui;

import android.content.Intent;

public abstract class TicketPayBottomSheetBase extends ComponentFragment2 {

    public static final String TAG = "TicketPayBottomSheetDialogFragment";
    public boolean isSheetShown;
    public boolean isProcessing;
    public boolean isPaymentPending;

    /** The NFC search and read animations of the sheet (set when its view is made). */
    public android.widget.ImageView nfcSearchImageView;
    public android.widget.ImageView nfcReadImageView;

    public abstract void onPaymentResult(int resultCode);
    public abstract void onPaymentIntent(Intent result);
    public abstract void onPaymentStarted();
    public abstract void onPaymentFailed();
    public abstract void hideProgress();
    public abstract void dismissSheet();

    protected TicketPayBottomSheetBase() {
        super(8);
    }
}

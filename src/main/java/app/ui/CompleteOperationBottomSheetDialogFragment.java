/*
 * Shows a bottom-sheet dialog with the result or waiting state of a card balance operation for one
 * sector, and on close decides whether the owning card screen should check the card again. The
 * constructor stores the sector index, operation number, payment and write statuses, and an
 * operation code. onCreateView inflates the layout and binds three views. It then switches on the
 * operation code to choose the title, message and title colour, and, when feature flags allow, a
 * tap handler on the overlay. onDismiss casts the dismiss listener to CardBalanceFragment and
 * reads that fragment's dialog map and shared view model, keyed by sector index, to mark the
 * dialog closed and possibly post two delayed CardCheckRunnable tasks on the main looper.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.card.CardActiveOperationItem;
import ru.cyvezo.transport.api.models.card.CardCheckResult;
import ru.cyvezo.transport.api.models.card.CardOptions;
import ru.cyvezo.transport.api.models.card.SectorOperationInfo;
import app.core.AppCore;
import app.common.CommonUtils;
import app.common2.FeatureFlags;
import app.settings.ReviewStatus;
import app.common2.SettingsStore;

public final class CompleteOperationBottomSheetDialogFragment extends BaseBottomSheet {
    public final static String TAG = "CompleteOperationBottomSheetDialogFragment";
    /**
     * View references bound in onCreateView; they stay null until then. Each read inside
     * onCreateView checks for null and throws UninitializedPropertyAccessException, so they must
     * not be used before the view is created.
     */
    public TextView operationTitle;
    public TextView completeMessage;
    public FrameLayout clickOverlay;
    /**
     * Key into the listener fragment's dialog map and into the view model's operationInfos and
     * cardCheckResults maps. onDismiss boxes it to an Integer before any lookup.
     */
    public final int sectorIndex;
    /**
     * Selects the dialog variant. Codes 1, 2, 3, 9, 10, 17 and 18 have their own branches, and any
     * other value takes the default branch, which shows the same texts as code 1 but does not
     * touch the review counter.
     */
    public final int operationCode;
    /**
     * Shown in the message only when it is non-null and greater than zero; null, zero or a
     * negative value picks the message without a number and also leaves the overlay without a tap
     * handler. Codes 2 and 3 format it without this check.
     */
    public final Integer operationNumber;
    /**
     * Read only for code 18, where paymentStatus 0 together with writeStatus 0, or writeStatus 1
     * with writeSubStatus 1, selects the transport message templates.
     */
    public final Integer paymentStatus;
    public final Integer writeStatus;
    public final Integer writeSubStatus;
    /**
     * Must be a CardBalanceFragment: onDismiss casts it without a type check, so any other
     * implementation throws ClassCastException when the dialog closes.
     */
    public final DialogDismissListener dismissListener;

    /**
     * Only the listener is null-checked here; the Integer statuses and the operation number may be
     * null, and the equals comparisons used for them treat null as not matching.
     */
    public CompleteOperationBottomSheetDialogFragment(int sectorIndex, Integer operationNumber, Integer paymentStatus, Integer writeStatus, Integer writeSubStatus, int operationCode, DialogDismissListener dialogDismissListener) {
        super(0);
        Intrinsics.checkNotNullParameter(dialogDismissListener, "dialogDismissListener");
        this.sectorIndex = sectorIndex;
        this.operationNumber = operationNumber;
        this.paymentStatus = paymentStatus;
        this.writeStatus = writeStatus;
        this.writeSubStatus = writeSubStatus;
        this.operationCode = operationCode;
        this.dismissListener = dialogDismissListener;
    }

    /**
     * Builds and returns this dialog's own layout; it calls no other method of this class, and the
     * content it shows depends only on the constructor values, the feature flags and the stored
     * region.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The base call runs for its side effects only; its return value is discarded and the view
        // inflated below is the one returned.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the dialog framework adds the returned view to its
        // container itself.
        View rootView = inflater.inflate(R.layout.complete_operation_bottom_sheet, container, false);

        // Layout ids and field names differ: operationDescription feeds completeMessage and click
        // feeds clickOverlay.
        View operationDescription = rootView.findViewById(R.id.operationDescription);
        Intrinsics.checkNotNullExpressionValue(operationDescription, "findViewById(...)");
        this.completeMessage = (TextView) operationDescription;

        View titleText = rootView.findViewById(R.id.operationTitle);
        Intrinsics.checkNotNullExpressionValue(titleText, "findViewById(...)");
        this.operationTitle = (TextView) titleText;

        View findViewById = rootView.findViewById(R.id.click);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.clickOverlay = (FrameLayout) findViewById;


        // Example: operationCode 10 with operationNumber 0 and region 52 shows the sync error
        // title in the error colour, the _52 message, and sets no tap handler on the overlay.
        switch (this.operationCode) {
            case 1: {
                TextView messageView = this.completeMessage;
                String message = null;
                if (messageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("completeMessage");
                    throw null;
                }
                // Example: a null or zero operationNumber gives the plain completion message; 4567
                // gives the numbered template formatted with 4567 as its only argument.
                if (this.operationNumber == null || this.operationNumber <= 0) {
                    message = this.getString(R.string.cardBalanceSyncCompleteDialogMessage);
                } else {
                    final String template = this.getString(R.string.cardBalanceSyncCompleteDialogMessageWithOperationNumber);
                    Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
                    final String formatted = CommonUtils.formatChecked(new Object[]{this.operationNumber}, 1, template, "format(...)");
                    message = formatted;
                }
                messageView.setText((CharSequence)message);
                TextView titleView = this.operationTitle;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                titleView.setText((CharSequence)this.getString(R.string.cardBalanceSyncCompleteDialogTitle));
                TextView titleColorView = this.operationTitle;
                if (titleColorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                final AppCore core = App.core;
                // Completion and waiting variants (codes 1, 17, 18 and the default) use
                // operationDialogTitleColor; codes 2, 3, 9 and 10 use the error-status colour.
                CommonUtils.setTextColorFromResource(R.color.operationDialogTitleColor, titleColorView);
                // The tap handler is attached only for a positive operation number, when card mode
                // zero or card mode one is enabled and card sync is allowed; otherwise this branch
                // sets no listener on the overlay.
                if (this.operationNumber != null && this.operationNumber > 0) {
                    final FeatureFlags flags = FeatureFlags.INSTANCE;
                    if ((FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) && FeatureFlags.isCardSyncAllowed()) {
                        final FrameLayout clickView = this.clickOverlay;
                        if (clickView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("click");
                            throw null;
                        }
                        // The second argument differs per branch: 4 here, and 0, 1, 2, 3, 5, 6 and
                        // 7 in the other branches.
                        clickView.setOnClickListener((View.OnClickListener)new ParentCloseClickListener(this, 4));
                    }
                }
                // Counts successful writes once per process for the review prompt
                try {
                    // The static flag limits the increment to once while it stays true, however
                    // many times this dialog is created for code 1.
                    if (!ReviewStatus.successWritingCounted) {
                        // Reads the stored count and writes it back plus one; for example a stored
                        // 2 becomes 3.
                        SettingsStore.putInt(SettingsStore.getInt(0, "review_status", "success-writing-count") + 1, "review_status",
                                "success-writing-count");
                        // The flag is set only after the write returns; if reading or writing
                        // throws, the exception is swallowed, the flag stays false and the next
                        // code 1 dialog tries again.
                        ReviewStatus.successWritingCounted = true;
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Cancel error 02 has no fallback message: the template always receives
            // operationNumber as its single argument, even when it is null or not positive.
            case 2: {
                TextView messageView = this.completeMessage;
                if (messageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("completeMessage");
                    throw null;
                }
                final String template = this.getString(R.string.cardBalanceOperationCancelErr02Message);
                Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
                // Arrays.copyOf with length 1 yields a one-element array holding the same value,
                // used as the varargs for String.format.
                final String formatted = String.format(template, Arrays.copyOf(new Object[]{this.operationNumber}, 1));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
                messageView.setText((CharSequence)formatted);
                TextView titleView = this.operationTitle;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                // Codes 2 and 3 share the cancel title and error colour and differ only in the
                // message template and the listener code.
                titleView.setText((CharSequence)this.getString(R.string.cardBalanceOperationCancelTitle));
                TextView titleColorView = this.operationTitle;
                if (titleColorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                final AppCore core = App.core;
                CommonUtils.setTextColorFromResource(R.color.operationDialogErrorStatusTitleColor, titleColorView);
                if (this.operationNumber != null && this.operationNumber > 0) {
                    final FeatureFlags flags = FeatureFlags.INSTANCE;
                    if ((FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) && FeatureFlags.isCardSyncAllowed()) {
                        final FrameLayout clickView = this.clickOverlay;
                        if (clickView != null) {
                            clickView.setOnClickListener((View.OnClickListener)new ParentCloseClickListener(this, 0));
                            // Each early break leaves the switch once the listener is set; the
                            // throw after it runs only if the overlay view was never bound.
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("click");
                        throw null;
                    }
                    break;
                }
                break;
            }
            case 3: {
                TextView messageView = this.completeMessage;
                if (messageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("completeMessage");
                    throw null;
                }
                final String template = this.getString(R.string.cardBalanceOperationCancelErr03Message);
                Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
                final String formatted = String.format(template, Arrays.copyOf(new Object[]{this.operationNumber}, 1));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
                messageView.setText((CharSequence)formatted);
                TextView titleView = this.operationTitle;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                titleView.setText((CharSequence)this.getString(R.string.cardBalanceOperationCancelTitle));
                TextView titleColorView = this.operationTitle;
                if (titleColorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                final AppCore core = App.core;
                CommonUtils.setTextColorFromResource(R.color.operationDialogErrorStatusTitleColor, titleColorView);
                if (this.operationNumber != null && this.operationNumber > 0) {
                    final FeatureFlags flags = FeatureFlags.INSTANCE;
                    if ((FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) && FeatureFlags.isCardSyncAllowed()) {
                        final FrameLayout clickView = this.clickOverlay;
                        if (clickView != null) {
                            clickView.setOnClickListener((View.OnClickListener)new ParentCloseClickListener(this, 1));
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("click");
                        throw null;
                    }
                    break;
                }
                break;
            }
            // Sync-waiting variant: a positive number picks the numbered wait template, anything
            // else the plain wait message, with the title in the error colour.
            case 9: {
                TextView messageView = this.completeMessage;
                if (messageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("completeMessage");
                    throw null;
                }
                messageView.setText((CharSequence)((this.operationNumber != null && this.operationNumber > 0) ? CommonUtils.formatChecked(new Object[]{this.operationNumber}, 1, this.getString(R.string.cardBalanceSyncWaitDialogMessageWithOperationNumber), "format(...)") : this.getString(R.string.cardBalanceSyncWaitDialogMessage)));
                TextView titleView = this.operationTitle;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                titleView.setText((CharSequence)this.getString(R.string.cardBalanceSyncWaitDialogTitle));
                TextView titleColorView = this.operationTitle;
                if (titleColorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                final AppCore core = App.core;
                CommonUtils.setTextColorFromResource(R.color.operationDialogErrorStatusTitleColor, titleColorView);
                if (this.operationNumber != null && this.operationNumber > 0) {
                    final FeatureFlags flags = FeatureFlags.INSTANCE;
                    if ((FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) && FeatureFlags.isCardSyncAllowed()) {
                        final FrameLayout clickView = this.clickOverlay;
                        if (clickView != null) {
                            clickView.setOnClickListener((View.OnClickListener)new ParentCloseClickListener(this, 2));
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("click");
                        throw null;
                    }
                    break;
                }
                break;
            }
            // Sync error variant with listener code 3.
            case 10: {
                TextView messageView = this.completeMessage;
                if (messageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("completeMessage");
                    throw null;
                }
                String message = null;
                // Without a positive number the message depends on SettingsStore.region; with one,
                // the numbered template is used for every region.
                if (this.operationNumber == null || this.operationNumber <= 0) {
                    final int region = SettingsStore.region;
                    // Region 99 or 52 selects the _52 text; any other region gets the general
                    // text.
                    if (region == 99 || region == 52) {
                        message = this.getString(R.string.cardBalanceSyncErrorDialogMessage_52);
                    } else {
                        message = this.getString(R.string.cardBalanceSyncErrorDialogMessage);
                    }
                }
                else {
                    final String template = this.getString(R.string.cardBalanceSyncErrorDialogMessageWithOperationNumber);
                    Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
                    final String formatted = CommonUtils.formatChecked(new Object[]{this.operationNumber}, 1, template, "format(...)");
                    message = formatted;
                }
                messageView.setText((CharSequence)message);
                TextView titleView = this.operationTitle;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                titleView.setText((CharSequence)this.getString(R.string.cardBalanceSyncErrorDialogTitle));
                TextView titleColorView = this.operationTitle;
                if (titleColorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                final AppCore core = App.core;
                CommonUtils.setTextColorFromResource(R.color.operationDialogErrorStatusTitleColor, titleColorView);
                if (this.operationNumber != null && this.operationNumber > 0) {
                    final FeatureFlags flags = FeatureFlags.INSTANCE;
                    if ((FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) && FeatureFlags.isCardSyncAllowed()) {
                        final FrameLayout clickView = this.clickOverlay;
                        if (clickView != null) {
                            clickView.setOnClickListener((View.OnClickListener)new ParentCloseClickListener(this, 3));
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("click");
                        throw null;
                    }
                    break;
                }
                break;
            }
            // Paid-and-waiting variant: same number rule as code 9, but the title uses the normal
            // title colour.
            case 17: {
                TextView messageView = this.completeMessage;
                if (messageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("completeMessage");
                    throw null;
                }
                messageView.setText((CharSequence)((this.operationNumber == null || this.operationNumber <= 0) ? this.getString(R.string.cardBalanceOperationPaidWaitDialogMessage) : CommonUtils.formatChecked(new Object[]{this.operationNumber}, 1, this.getString(R.string.cardBalanceOperationPaidWaitDialogMessageOperationNumber), "format(...)")));
                TextView titleView = this.operationTitle;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                titleView.setText((CharSequence)this.getString(R.string.cardBalanceOperationPaidWaitDialogTitle));
                TextView titleColorView = this.operationTitle;
                if (titleColorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                final AppCore core = App.core;
                CommonUtils.setTextColorFromResource(R.color.operationDialogTitleColor, titleColorView);
                if (this.operationNumber != null && this.operationNumber > 0) {
                    final FeatureFlags flags = FeatureFlags.INSTANCE;
                    if ((FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) && FeatureFlags.isCardSyncAllowed()) {
                        final FrameLayout clickView = this.clickOverlay;
                        if (clickView != null) {
                            clickView.setOnClickListener((View.OnClickListener)new ParentCloseClickListener(this, 5));
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("click");
                        throw null;
                    }
                    break;
                }
                break;
            }
            // Write-waiting variant, whose message depends on the card sync flag, the three status
            // values and the region.
            case 18: {
                TextView messageView = this.completeMessage;
                if (messageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("completeMessage");
                    throw null;
                }
                String message = null;
                // Without a positive number, isCardSyncEnabled chooses the NFC texts over the
                // plain ones, and region 99 or 52 chooses the _52 variant of either.
                if (this.operationNumber == null || this.operationNumber <= 0) {
                    final FeatureFlags flags = FeatureFlags.INSTANCE;
                    if (FeatureFlags.isCardSyncEnabled()) {
                        final int region = SettingsStore.region;
                        if (region == 99 || region == 52) {
                            message = this.getString(R.string.cardBalanceWriteWaitDialogMessageNFC_52);
                        } else {
                            message = this.getString(R.string.cardBalanceWriteWaitDialogMessageNFC);
                        }
                    }
                    else {
                        final int region = SettingsStore.region;
                        if (region == 99 || region == 52) {
                            message = this.getString(R.string.cardBalanceWriteWaitDialogMessage_52);
                        }
                        else {
                            message = this.getString(R.string.cardBalanceWriteWaitDialogMessage);
                        }
                    }
                }
                else {
                    // With a positive number, the template comes from the card sync flag, the
                    // transport condition and the region, and is then formatted with the operation
                    // number.
                    final FeatureFlags flags = FeatureFlags.INSTANCE;
                    String template;
                    if (FeatureFlags.isCardSyncEnabled()) {
                        // Transport condition: paymentStatus 0 and either writeStatus 0 or
                        // writeStatus 1 with writeSubStatus 1. Example: payment 0, write 1,
                        // sub-status 1, sync on, region 52 gives the transport NFC _52 template;
                        // with sub-status 2 the plain numbered NFC template is used.
                        if (Integer.valueOf(0).equals(this.paymentStatus) && (Integer.valueOf(0).equals(this.writeStatus) || (Integer.valueOf(1).equals(this.writeStatus) && Integer.valueOf(1).equals(this.writeSubStatus)))) {
                            final int region = SettingsStore.region;
                            template = this.getString((region == 99 || region == 52) ? R.string.cardBalanceWriteWaitDialogMessageWithOperationNumberTransportNFC_52 : R.string.cardBalanceWriteWaitDialogMessageWithOperationNumberTransportNFC);
                        }
                        else {
                            template = this.getString(R.string.cardBalanceWriteWaitDialogMessageWithOperationNumberNFC);
                        }
                    }
                    else if (Integer.valueOf(0).equals(this.paymentStatus) && (Integer.valueOf(0).equals(this.writeStatus) || (Integer.valueOf(1).equals(this.writeStatus) && Integer.valueOf(1).equals(this.writeSubStatus)))) {
                        // With card sync off, the same transport condition picks the non-NFC
                        // transport template, with region 99 or 52 again choosing the _52 one.
                        final int region = SettingsStore.region;
                        template = this.getString((region == 99 || region == 52) ? R.string.cardBalanceWriteWaitDialogMessageWithOperationNumberTransport_52 : R.string.cardBalanceWriteWaitDialogMessageWithOperationNumberTransport);
                    }
                    else {
                        // Neither sync nor transport: region 52 or 99 gets the general numbered
                        // template and every other region gets the phone-only one.
                        final int region = SettingsStore.region;
                        if (region == 52 || region == 99) {
                            template = this.getString(R.string.cardBalanceWriteWaitDialogMessageWithOperationNumber);
                        }
                        else {
                            template = this.getString(R.string.cardBalanceWriteWaitDialogMessageWithOperationNumberOnlyPhone);
                        }
                    }
                    // Every path above assigns template before this check.
                    Intrinsics.checkNotNull(template);
                    message = CommonUtils.formatChecked(new Object[]{this.operationNumber}, 1, template, "format(...)");
                }
                messageView.setText((CharSequence)message);
                TextView titleView = this.operationTitle;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                titleView.setText((CharSequence)this.getString(R.string.cardBalanceWriteWaitDialogTitle));
                TextView titleColorView = this.operationTitle;
                if (titleColorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                final AppCore core = App.core;
                CommonUtils.setTextColorFromResource(R.color.operationDialogTitleColor, titleColorView);
                // Tap handler rule as in the other branches, here with listener code 6.
                if (this.operationNumber != null && this.operationNumber > 0) {
                    final FeatureFlags flags = FeatureFlags.INSTANCE;
                    if ((FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) && FeatureFlags.isCardSyncAllowed()) {
                        final FrameLayout clickView = this.clickOverlay;
                        if (clickView != null) {
                            clickView.setOnClickListener((View.OnClickListener)new ParentCloseClickListener(this, 6));
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("click");
                        throw null;
                    }
                    break;
                }
                break;
            }
            // Any unlisted code shows the completion title, colour and messages of code 1, with
            // listener code 7 and without the review counter.
            default: {
                TextView messageView = this.completeMessage;
                String message = null;
                if (messageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("completeMessage");
                    throw null;
                }
                if (this.operationNumber == null || this.operationNumber <= 0) {
                    message = this.getString(R.string.cardBalanceSyncCompleteDialogMessage);
                } else {
                    final String template = this.getString(R.string.cardBalanceSyncCompleteDialogMessageWithOperationNumber);
                    Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
                    final String formatted = CommonUtils.formatChecked(new Object[]{this.operationNumber}, 1, template, "format(...)");
                    message = formatted;
                }
                messageView.setText((CharSequence)message);
                TextView titleView = this.operationTitle;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                titleView.setText((CharSequence)this.getString(R.string.cardBalanceSyncCompleteDialogTitle));
                TextView titleColorView = this.operationTitle;
                if (titleColorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("operationTitle");
                    throw null;
                }
                final AppCore core = App.core;
                CommonUtils.setTextColorFromResource(R.color.operationDialogTitleColor, titleColorView);
                if (this.operationNumber != null && this.operationNumber > 0) {
                    final FeatureFlags flags = FeatureFlags.INSTANCE;
                    if ((FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) && FeatureFlags.isCardSyncAllowed()) {
                        final FrameLayout clickView = this.clickOverlay;
                        if (clickView != null) {
                            clickView.setOnClickListener((View.OnClickListener)new ParentCloseClickListener(this, 7));
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("click");
                        throw null;
                    }
                    break;
                }
                break;
            }
        }
        // The returned view already carries its texts, colour and any listener; nothing is set
        // after this point.
        return rootView;
    }

    /**
     * Marks the sector's dialog as closed in the listener's map. If the sector's operation has
     * status 1, the card's options have sync 1, and an active operation exists whose id differs
     * from the stored operation id, it schedules a card check after 200 ms and another
     * CardCheckRunnable after 15000 ms, then finishes the base dismissal.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Boxed once so the same Integer key is used for every map lookup below.
        final Integer key = this.sectorIndex;
        final CardBalanceFragment cardInfoFragment = (CardBalanceFragment) this.dismissListener;
        final HashMap uiBlockedInitialized = cardInfoFragment.dialogHashMap;
        // Continues only if the stored value is not already FALSE: an absent key and TRUE both
        // pass, so a second dismissal for the same sector skips the follow-up.
        if (!Intrinsics.areEqual(uiBlockedInitialized.get(key), Boolean.FALSE)) {
            // Set before any other check so that even paths that schedule nothing leave the sector
            // marked closed.
            uiBlockedInitialized.put(key, false);
            SectorOperationInfo sectorOperationInfo = (SectorOperationInfo) cardInfoFragment.getSharedCardInfoViewModel().operationInfos.get(key);
            if (sectorOperationInfo != null) {
                Integer operationStatus = null;
                if (sectorOperationInfo != null) {
                    operationStatus = sectorOperationInfo.getOperationStatus();
                }
                // Only operation status 1 continues; a null or any other status goes straight to
                // the base dismissal.
                if (operationStatus != null && operationStatus == 1) {
                    final Object cardCheckResult = cardInfoFragment.getSharedCardInfoViewModel().cardCheckResults.get(key);
                    // With status 1, a card check result must exist for the sector; a missing one
                    // throws here.
                    Intrinsics.checkNotNull(cardCheckResult);
                    final CardOptions cardOptions = ((CardCheckResult) cardCheckResult).getOptions();
                    // Options must be present with sync equal to 1; null options skip the
                    // follow-up.
                    if (cardOptions != null && cardOptions.getSync() == 1) {
                        final Object currentResult = cardInfoFragment.getSharedCardInfoViewModel().cardCheckResults.get(key);
                        Intrinsics.checkNotNull(currentResult);
                        final CardOptions options = ((CardCheckResult) currentResult).getOptions();
                        Integer activeId = null;
                        if (options != null) {
                            final CardActiveOperationItem activeOperation = options.getActiveOperation();
                            activeId = null;
                            if (activeOperation != null) {
                                activeId = activeOperation.getId();
                            }
                        }
                        // A null active id means no active operation, so nothing is scheduled.
                        if (activeId != null) {
                            // Operation info and the card result are read again from the view
                            // model for this comparison instead of reusing the earlier reads.
                            sectorOperationInfo = (SectorOperationInfo) cardInfoFragment.getSharedCardInfoViewModel().operationInfos.get(key);
                            if (sectorOperationInfo != null) {
                                final Object latestResult = cardInfoFragment.getSharedCardInfoViewModel().cardCheckResults.get(key);
                                Intrinsics.checkNotNull(latestResult);
                                final CardOptions latestOptions = ((CardCheckResult) latestResult).getOptions();
                                Intrinsics.checkNotNull(latestOptions);
                                final CardActiveOperationItem latestActiveOperation = latestOptions.getActiveOperation();
                                Intrinsics.checkNotNull(latestActiveOperation);
                                final int activeOperationId = latestActiveOperation.getId();
                                Integer operationId = null;
                                if (sectorOperationInfo != null) {
                                    operationId = sectorOperationInfo.getOperationId();
                                }
                                // Example: active id 42 and stored operation id 42 dismiss without
                                // scheduling anything; a stored id of 41 or null falls through to
                                // the delayed checks.
                                if (operationId != null && activeOperationId == operationId) {
                                    super.onDismiss(dialog);
                                    // Returning here keeps the base dismissal from running a
                                    // second time at the end of the method.
                                    return;
                                }
                            }
                            // Both handlers post to the main looper, so the runnables run on the
                            // UI thread after this method has returned.
                            final Handler checkHandler = new Handler(Looper.getMainLooper());
                            final int checkDelay = 200;
                            // The two runnables are built with the same fragment and key but in
                            // opposite argument order, (fragment, key) here and (key, fragment)
                            // for the 15000 ms one.
                            final CardCheckRunnable checkRunnable = new CardCheckRunnable(cardInfoFragment, key);
                            checkHandler.postDelayed((Runnable)checkRunnable, checkDelay);
                            final Handler timeoutHandler = new Handler(Looper.getMainLooper());
                            final int timeoutDelay = 15000;
                            final CardCheckRunnable timeoutRunnable = new CardCheckRunnable(key, cardInfoFragment);
                            timeoutHandler.postDelayed((Runnable)timeoutRunnable, timeoutDelay);
                        }
                    }
                }
            }
        }
        // Reached on every non-throwing path except the matching-id return above, so the base
        // dismissal runs exactly once per call.
        super.onDismiss(dialog);
    }
}

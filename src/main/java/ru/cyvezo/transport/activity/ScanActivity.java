/*
 * Opens a full-screen camera scanner and hands a decoded code that fits a configured mask back to
 * the calling activity. onCreate builds a ZXingScannerView and titles the screen by
 * AnimationController.scanModeSetting. onResume starts the camera only when camera permission is
 * granted, and onPause stops it. Each decode reaches handleResult, which reads the same mode
 * value: mode 0 extracts a card number from the card masks and returns it under card_number, and
 * mode 1 returns the text matched by a ticket mask under ticket_pay_url. When nothing matches, the
 * preview resumes for another scan.
 */
package ru.cyvezo.transport.activity;

import app.animation.AnimationController;
import kotlin.collections.EmptyList;
import androidx.core.content.ContextCompat;
import app.core.AppCore;
import app.common2.RegionSettings;
import app.common2.SettingsStore;
import app.common2.FeatureFlags;
import kotlin.text.StringsKt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.app.AppFeatures;

public final class ScanActivity extends Hilt_ScanActivity implements ZXingScannerView.ResultHandler {

    /**
     * Keys of the result extras that the caller reads; the static getters below expose them so
     * callers need not copy the strings.
     */
    private static final String CARD_NUMBER_TAG = "card_number";
    private static final String TICKET_PAY_URL_TAG = "ticket_pay_url";

    public ZXingScannerView scannerView;

    public static final String getTicketPayUrlTag() {
        return TICKET_PAY_URL_TAG;
    }

    public static final String getCardNumberTag() {
        return CARD_NUMBER_TAG;
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCore.setCurrentActivity(this);
        scannerView = new ZXingScannerView(this);
        // Убираем отображение заголовка окошка
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // The layout is set after requestWindowFeature, which Android requires to be called before
        // any content is added.
        setContentView(R.layout.activity_scan);

        scannerView.setResultHandler(this);

        scannerView.setBackgroundColor(ContextCompat.getColor(this, R.color.barcodeWindowBackgroundColor));

        // Only these three symbologies are decoded; codes of any other format never reach
        // handleResult.
        ArrayList<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.EAN_13);
        scannerView.setFormats(formats);
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        contentFrame.addView(scannerView);

        TextView title = findViewById(R.id.title);

        String titleText = "";
        // A mode other than 0 or 1 leaves the title empty.
        switch (AnimationController.scanModeSetting) {
            case 0:
                titleText = getString(R.string.scanTransportCardTitle);
                break;
            case 1:
                titleText = getString(R.string.scanPayTicketTitle);
                break;
        }
        title.setText(titleText);
    }

    @Override
    public final void handleResult(Result rawResult) {
        // A null result carries no text, so the preview is simply restarted.
        if (rawResult == null) {
            // Hand results back to this activity and resume the preview
            scannerView.resumeCameraPreview(this);
            return;
        }
        try {
            String payload = rawResult.getText();
            int scanSetting = AnimationController.scanModeSetting;
            // Stays empty when the mask list is null or FeatureFlags.features throws, so no
            // pattern runs and the scan is ignored.
            List<String> patterns = EmptyList.INSTANCE;

            switch (scanSetting) {
                case 0:
                    try {
                        AppFeatures features = FeatureFlags.features;
                        List<String> cardMask = features.getCardMask();
                        if (cardMask != null) {
                            patterns = cardMask;
                        }
                    } catch (Exception ignored) {
                    }
                    // Each mask is a regular expression searched anywhere in the payload, not
                    // matched against the whole payload.
                    for (String pattern : patterns) {
                        Pattern cmp = Pattern.compile(pattern);
                        Matcher matcher = cmp.matcher(payload);
                        if (matcher.find()) {
                            Pattern cmp1 = Pattern.compile(pattern);
                            Matcher matcher1 = cmp1.matcher(payload);
                            String cardNumber = null;
                            if (matcher1.find()) {
                                String matched = matcher1.group();
                                Pattern cmp2 = Pattern.compile(pattern);
                                // The matched text is replaced by capture group 1, so the mask
                                // must have a capturing group; without one, replaceAll throws and
                                // the outer catch swallows it. Example: mask card:(\d+) on payload
                                // "x card:123 y" matches "card:123" and yields "123".
                                cardNumber = cmp2.matcher(matched).replaceAll("$1");
                            }
                            // An empty capture group gives no usable number, so the next mask is
                            // tried.
                            if (cardNumber == null || cardNumber.length() == 0) {
                                continue;
                            }
                            // Only when RegionSettings.region is 55 must the number pass the check
                            // below; otherwise it is returned as captured.
                            if (RegionSettings.region == 55) {
                                // Luhn check, then drop the trailing check digit
                                int mod = 0;
                                int sum = 0;
                                // Walks from the last digit, doubling every second one, and adds
                                // the tens and units of each value. Example: "18" gives 8 plus 2
                                // (from 1 doubled), a sum of 10, so it passes and "1" is returned.
                                for (int i = cardNumber.length() - 1; i > -1; i--) {
                                    char chartAt = cardNumber.charAt(i);
                                    int chartTransform = chartAt - '0';
                                    if (mod++ % 2 != 0) {
                                        chartTransform *= 2;
                                    }
                                    sum += chartTransform / 10;
                                    sum += chartTransform % 10;
                                }
                                // A sum that is not a multiple of ten returns nothing, and the
                                // scan goes on.
                                if (sum % 10 == 0) {
                                    Intent intent = new Intent();
                                    // Drops the last character, the check digit, before returning
                                    // the number.
                                    String trimmedCard = cardNumber.substring(0, StringsKt.getLastIndex(cardNumber));
                                    intent.putExtra(CARD_NUMBER_TAG, trimmedCard);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra(CARD_NUMBER_TAG, cardNumber);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                    break;
                case 1:
                    try {
                        AppFeatures features = FeatureFlags.features;
                        List<String> ticketMask = features.getTicketMask();
                        if (ticketMask != null) {
                            patterns = ticketMask;
                        }
                    } catch (Exception ignored) {
                    }
                    for (String pattern : patterns) {
                        Pattern cmp = Pattern.compile(pattern);
                        Matcher matcher = cmp.matcher(payload);
                        if (matcher.find()) {
                            Pattern cmp1 = Pattern.compile(pattern);
                            Matcher matcher1 = cmp1.matcher(payload);
                            String ticketNumber = null;
                            if (matcher1.find()) {
                                ticketNumber = matcher1.group();
                            }
                            // Unlike the card branch, the whole matched text is returned, not a
                            // capture group.
                            if (ticketNumber != null && ticketNumber.length() != 0) {
                                Intent intent = new Intent();
                                intent.putExtra(TICKET_PAY_URL_TAG, ticketNumber);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                    break;
                default:
                    // An unknown scan mode closes the screen with RESULT_OK and no extras.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                    break;
            }
        } catch (Exception ignored) {
        }
        // Hand results back to this activity and resume the preview
        scannerView.resumeCameraPreview(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // Release the camera and stop its handler thread
            scannerView.stopCamera();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            int res = ContextCompat.checkSelfPermission(
                    AppCore.getAppContext(),
                    Manifest.permission.CAMERA);
            // Without camera permission the screen closes with RESULT_OK and an empty intent, so
            // the caller must check for the extras rather than the result code.
            if (res != PackageManager.PERMISSION_GRANTED) {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            } else {
                scannerView.startCamera();
            }
        } catch (Exception ignored) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }
}

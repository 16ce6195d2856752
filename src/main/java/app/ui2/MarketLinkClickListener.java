/*
 * Opens a store listing when a view is clicked, then closes every activity in the task. The kind
 * chosen at construction selects the target. Kind 0 opens this app's own listing; any other value
 * opens the Play services listing. Each tries the market scheme first and falls back to a web
 * page, passing the saved language as the hl parameter. Both branches then clear the session mode
 * and call finishAffinity.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.common2.DeviceUtils;
import app.common2.SettingsStore;
import ru.cyvezo.transport.activity.BaseActivity;

public final class MarketLinkClickListener implements View.OnClickListener {
    /**
     * The value 0 selects this app's own package, and every other value selects the Play services
     * package.
     */
    public final int kind;
    public final BaseActivity activity;

    public MarketLinkClickListener(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        BaseActivity baseActivity = this.activity;
        switch (kind) {
            case 0:
                int successCode = BaseActivity.SUCCESS_CODE;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                String packageName = baseActivity.getPackageName();
                try {
                    // The package name is read at click time, for example "com.example.app" with
                    // saved language "ru" yields details?id=com.example.app&hl=ru.
                    baseActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName + "&hl=" + DeviceUtils.loadSavedLanguage())));
                } catch (ActivityNotFoundException unused) {
                    // If no activity handles the web link either, this exception is not caught, so
                    // onClick ends before the mode is cleared and finishAffinity runs.
                    baseActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&hl=" + DeviceUtils.loadSavedLanguage())));
                }
                // The session PIN mode is cleared before finishAffinity. Failures in either are ignored, so
                // the click handler returns normally.
                try {
                    SettingsStore.mode = null;
                    baseActivity.finishAffinity();
                } catch (Exception unused2) {
                }
                break;
            default:
                int successCode2 = BaseActivity.SUCCESS_CODE;
                Intrinsics.checkNotNullParameter(baseActivity, "this$0");
                try {
                    // Here the web fallback is wrapped in its own catch, so a device without any
                    // handler still reaches the mode reset and finishAffinity.
                    baseActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.gms&hl=".concat(DeviceUtils.loadSavedLanguage()))));
                } catch (ActivityNotFoundException unused3) {
                    try {
                        baseActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=".concat(DeviceUtils.loadSavedLanguage()))));
                    } catch (ActivityNotFoundException unused4) {
                    }
                }
                try {
                    SettingsStore.mode = null;
                    baseActivity.finishAffinity();
                } catch (Exception unused5) {
                }
                break;
        }
    }
}

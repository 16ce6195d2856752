/*
 * Saves promo-campaign data from an app link under the settings key "promo-" plus the action. The
 * data is stored as Gson JSON with an expiry 24 hours after recording, and loadCampaign returns it
 * until that expiry. Only the actions "issue" and "topup" are kept, one entry per action, and a
 * later link replaces the earlier entry.
 */
package ru.cyvezo.transport.utils;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import app.ui2.SettingsStore;

import app.common2.CampaignInfo;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Сохраняет параметры промо-кампании из ссылки запуска приложения
 * (action=&lt;issue|topup&gt;&amp;campaign=&amp;referrer=) и выдаёт их, пока не истёк срок.
 */
public final class PromoCampaignHelper {
    public static final PromoCampaignHelper INSTANCE = new PromoCampaignHelper();
    private static final String ACTION_ISSUE;
    private static final String ACTION_TOPUP;
    private static final long TIME_ISSUE;
    private static final long TIME_TOPUP;
    private static final String PARAM_ACTION;
    private static final String PARAM_CAMPAIGN;
    private static final String PARAM_REFERRER;
    public static final Gson gson;

    static {
        ACTION_ISSUE = "issue";
        ACTION_TOPUP = "topup";
        TimeUnit unit = TimeUnit.HOURS;
        // Both lifetimes are 24 hours, which is 86,400,000 ms added to the recording time.
        TIME_ISSUE = unit.toMillis(24L);
        TIME_TOPUP = unit.toMillis(24L);
        PARAM_ACTION = "action";
        PARAM_CAMPAIGN = "campaign";
        PARAM_REFERRER = "referrer";
        gson = new Gson();
    }

    private PromoCampaignHelper() {
    }

    public static String getActionIssue() {
        return ACTION_ISSUE;
    }

    public static String getActionTopup() {
        return ACTION_TOPUP;
    }

    /**
     * Returns null when nothing is stored, the stored text is empty, parsing throws, or the entry
     * has expired. An expired entry is also deleted, so later calls do not parse it again.
     * Exceptions are swallowed, so a failure looks the same as an absent campaign.
     */
    public static CampaignInfo loadCampaign(String action) {
        CampaignInfo campaign;
        Intrinsics.checkNotNullParameter(action, "action");
        campaign = null;
        try {
            String value = SettingsStore.getString("settings", "promo-" + action, "");
            if (value != null && value.length() != 0) {
                CampaignInfo stored = gson.fromJson((String)value, CampaignInfo.class);
                // The comparison is strict, so an expiry equal to the current time counts as
                // expired.
                if (stored.expdate > System.currentTimeMillis()) {
                    campaign = stored;
                } else {
                    SettingsStore.remove("settings", "promo-" + action);
                }
            }
        } catch (Exception e) {
        }
        return campaign;
    }

    public static void recordCampaign(Uri uri) {
        String referrer = null;
        String action = null;
        // Action, campaign and referrer are lowercased with Locale.ROOT. So
        // "?action=TopUp&campaign=Spring" gives action "topup" and campaign "spring" whatever the
        // device locale.
        if (uri != null) {
            action = uri.getQueryParameter(PARAM_ACTION);
            if (action != null) {
                action = action.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(action, "toLowerCase(...)");
            } else {
                action = null;
            }
        }
        // A null uri leaves action null, which fails both comparisons. As a result, uri is only
        // dereferenced below once it is known to be non-null.
        if (Intrinsics.areEqual(action, ACTION_ISSUE) || Intrinsics.areEqual(action, ACTION_TOPUP)) {
            String campaign = uri.getQueryParameter(PARAM_CAMPAIGN);
            if (campaign != null) {
                campaign = campaign.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(campaign, "toLowerCase(...)");
            } else {
                campaign = null;
            }
            // Without a non-empty campaign nothing is saved, even for a valid action.
            if (campaign == null || campaign.length() == 0) {
                return;
            }
            // The referrer is optional and stays null when the parameter is absent.
            String param = uri.getQueryParameter(PARAM_REFERRER);
            if (param != null) {
                param = param.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(param, "toLowerCase(...)");
                referrer = param;
            }
            String actionStr = action;
            Intrinsics.checkNotNullParameter(actionStr, "action");
            try {
                long timeout = 0L;
                if (Intrinsics.areEqual(actionStr, ACTION_ISSUE)) {
                    timeout = TIME_ISSUE;
                } else if (Intrinsics.areEqual(actionStr, ACTION_TOPUP)) {
                    timeout = TIME_TOPUP;
                }
                // Example: a "topup" link recorded at time t ms stores expdate t + 86,400,000
                // under "promo-topup", overwriting any earlier value there.
                CampaignInfo info = new CampaignInfo(campaign, referrer, System.currentTimeMillis() + timeout);
                SettingsStore.putString("settings", "promo-" + actionStr, gson.toJson(info));
            } catch (Exception e) {
            }
        }
    }

}

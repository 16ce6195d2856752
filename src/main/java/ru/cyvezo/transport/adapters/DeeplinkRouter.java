/*
 * Maps deeplink strings onto screens of NewMainActivity and classifies URLs as inner or service
 * links. The singleton INSTANCE holds no state. Each call reads FeatureFlags and SettingsStore at
 * the moment it runs, so the same link can be accepted or refused depending on current settings.
 * process tests the link against a chain of path prefixes and runs the first match's navigation
 * only if its flag check passes. Its boolean result tells the caller whether anything was opened,
 * so the caller must handle links it rejects.
 */
package ru.cyvezo.transport.adapters;

import androidx.annotation.Keep;

import com.google.android.material.navigation.NavigationBarView;

import java.util.List;

import kotlin.text.StringsKt;


import app.common2.SettingsStore;
import app.common2.FeatureFlags;
import app.common2.SettingsStore;
import app.common2.DeviceUtils;

import kotlin.collections.EmptyList;

import ru.cyvezo.transport.activity.NewMainActivity;
import ru.cyvezo.transport.BuildConfig;
import ru.cyvezo.transport.utils.SettingsKeys;

@Keep
public final class DeeplinkRouter {
    public static final DeeplinkRouter INSTANCE = new DeeplinkRouter();

    private DeeplinkRouter() {
    }

    /**
     * Case-sensitive substring test for the literal "transpay-21" anywhere in the URL, not just in
     * the host or scheme.
     */
    public final boolean isInnerDeeplink(String url) {
        return StringsKt.contains(url, "transpay-21", false) || StringsKt.contains(url, "transpay-21", false);
    }

    /**
     * Returns false whenever services are disabled, whatever the URL is. Otherwise it returns true
     * if the first configured base URL occurs in the URL. An empty BASE_URLS array would throw
     * here.
     */
    public final boolean isServiceDeeplink(String url) {
        String mURL = BuildConfig.BASE_URLS[0];
        StringsKt.contains(url, DeviceUtils.INSTANCE.normalizeUrl(mURL), false);
        // The base URL may appear either as is or in its punycode form
        return FeatureFlags.isServicesEnabled() && (StringsKt.contains(url, mURL, false) || StringsKt.contains(url, DeviceUtils.INSTANCE.normalizeUrl(mURL), false));
    }

    /**
     * Prefixes are tested in order with case-sensitive startsWith, and the first hit ends the
     * search, so "://mainpage" is handled as "://main". A matched prefix whose flag check fails
     * returns false without trying later branches.
     */
    public final boolean process(String deeplink, NewMainActivity activity) {
        boolean proceeded = false;

        if (StringsKt.startsWith(deeplink, "://main", false)) {
            if (FeatureFlags.isMainEnabled()) {
                activity.openMain();
                proceeded = true;
            }

        } else if (StringsKt.startsWith(deeplink, "://balance", false)) {
            if (FeatureFlags.shouldShowCards()) {
                activity.openBalance();
                proceeded = true;
            }

        } else if (StringsKt.startsWith(deeplink, "://virtual/issue", false)) {
            if (FeatureFlags.isCardModeTwoEnabled() && FeatureFlags.isCardIssueEnabled()) {
                // The user's virtual-card set is stored under a group key built from the current
                // region group and region, and is null when absent.
                String value = SettingsStore.getString(
                        SettingsKeys.INSTANCE.getRegionalVCardGroupName(
                                SettingsStore.regionGroup,
                                SettingsStore.region
                        ),
                        "virtual-card-user-set",
                        null
                );
                // The stored value is a "|"-separated list, so "a|b" gives two entries. A missing
                // value becomes an empty list.
                List entries = value != null ? StringsKt.split(value, new String[]{"|"}, false, 0) : EmptyList.INSTANCE;

                // With no stored entries the home fragment opens; any entry jumps straight to
                // navigation item 11 instead.
                if (entries.isEmpty()) {
                    NewMainActivity.showHomeFragment(activity, true, 2);
                } else {
                    NewMainActivity.selectNavigationItem(11, null, null, activity, true);
                }

                proceeded = true;
            }

        } else if (StringsKt.startsWith(deeplink, "://virtual/list", false)) {
            if (FeatureFlags.isCardModeTwoEnabled()) {
                NewMainActivity.selectNavigationItem(15, null, null, activity, false);
                proceeded = true;
            }

        } else if (StringsKt.startsWith(deeplink, "://history", false)) {
            if (SettingsStore.isRegistered() &&
                    (FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) &&
                    FeatureFlags.isCardSyncAllowed()) {
                activity.loadServices();
                proceeded = true;
            }

        } else if (StringsKt.startsWith(deeplink, "://maps", false)) {
            if (FeatureFlags.isMapsAvailable()) {
                activity.openMaps();
                proceeded = true;
            }

        } else if (StringsKt.startsWith(deeplink, "://news", false)) {
            if (FeatureFlags.isNewsAllowed()) {
                activity.navigateToSection(14);
                proceeded = true;
            }

        } else if (StringsKt.startsWith(deeplink, "://faq", false)) {
            if (FeatureFlags.isFaqAllowed()) {
                activity.navigateToSection(15);
                proceeded = true;
            }

        } else if (StringsKt.startsWith(deeplink, "://about", false)) {
            activity.navigateToSection(16);
            proceeded = true;

        } else if (StringsKt.startsWith(deeplink, "://profile", false)) {
            activity.openProfile();
            proceeded = true;

        } else if (StringsKt.startsWith(deeplink, "://support", false)) {
            activity.navigateToSection(17);
            proceeded = true;

        } else if (StringsKt.startsWith(deeplink, "://feedback", false)) {
            // Support and feedback open the same section 17; feedback also opens the feedback
            // screen on top of it.
            activity.navigateToSection(17);
            activity.showFeedback(false);
            proceeded = true;

        } else if (StringsKt.startsWith(deeplink, "://services", false)) {
            if (FeatureFlags.isServicesEnabled()) {
                // 8 is View.GONE, so the background leaves the layout entirely rather than just
                // turning invisible.
                activity.getBlueBG().setVisibility(8);
                activity.dismissAllSheets();

                NavigationBarView navigation = activity.navigationBar;
                // Setting the selected id fires the bar's selection listener as a tap would, and
                // that listener performs the actual switch.
                navigation.setSelectedItemId(activity.serviceMenuItemId);

                proceeded = true;
            }

        } else if (StringsKt.startsWith(deeplink, "://signup", false) &&
                !SettingsStore.isRegistered()) {
            activity.showSignup(false);
            proceeded = true;
        }

        // Stays false when no prefix matched, when a matched branch failed its flag check, or for
        // "://signup" from a registered user.
        return proceeded;
    }
}

/*
 * Decides which app features are on, using an AppFeatures object that the server sends and that is
 * kept as JSON per region. The static block and refresh() read that JSON through the shared Gson
 * instance, and saveFeatures() replaces it and writes it back. Most checks read the shared static
 * features field and count an int state of 1 as on, or test a list for a code. They catch
 * exceptions, so a missing features object gives false, an empty list or -1. Some checks also need
 * network permission, the card reader, the camera, sync, or the cardAllowed, mapsAllowed or
 * faqAllowed fields. The methods at the end are screen-level names that delegate to the checks
 * above them.
 */
package app.common2;

import com.google.gson.Gson;

import app.ui2.SettingsStore;

import java.util.List;

import app.core.AppCore;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.api.models.app.AppFeatures;
import ru.cyvezo.transport.api.models.card.CardSectorItem;
import ru.cyvezo.transport.utils.SettingsKeys;

public final class FeatureFlags {
    /**
     * This class only reads these three fields. cardAllowed and faqAllowed matter only without
     * network permission, and mapsAllowed gates the map together with the server maps flag.
     */
    public static boolean cardAllowed;
    public static boolean mapsAllowed;
    public static boolean faqAllowed;

    public static final FeatureFlags INSTANCE;

    public static final Gson gson;
    /**
     * Stays null until a saved or new AppFeatures arrives. Each reader dereferences it inside a
     * try, so null ends in that reader's fallback value.
     */
    public static AppFeatures features;

    /**
     * Falls back to EmptyList.INSTANCE when features is null or has no sector list.
     */
    public static List<CardSectorItem> getCardSectors() {
        List sectors = kotlin.collections.EmptyList.INSTANCE;

        try {
            AppFeatures features = FeatureFlags.features;
            List<CardSectorItem> cardSector = features.getCardSector();
            if (cardSector != null) {
                sectors = cardSector;
            }
        } catch (Exception exception) {

        }
        return sectors;
    }

    /**
     * Same fallback as getCardSectors: an absent card type list or a null features object gives
     * the shared empty list.
     */
    public static List getCardTypes() {
        List types = kotlin.collections.EmptyList.INSTANCE;

        try {
            AppFeatures features = FeatureFlags.features;
            List<Integer> cardType = features.getCardType();
            if (cardType != null) {
                types = cardType;
            }
        } catch (Exception exception) {

        }
        return types;
    }

    /**
     * Needs the server maps state at 1 and mapsAllowed. isMapsEnabled() already returns false on a
     * null features object.
     */
    public static boolean isMapsAvailable() {
        boolean allowed = false;
        try {
            return isMapsEnabled() && mapsAllowed;
        } catch (Exception exception) {

        }
        return allowed;
    }

    /**
     * True only for services state 1 while App.isNetworkAllowed is set. Null features ends in the
     * catch and false.
     */
    public static boolean isServicesEnabled() {
        boolean enabled = false;

        try {
            AppFeatures features = FeatureFlags.features;
            int state = features.getServices();

            return state == 1 && App.isNetworkAllowed;
        } catch (Exception exception) {

        }
        return enabled;
    }

    /**
     * The field is assigned before serializing, so the new features apply in memory even if
     * writing to the store fails. The JSON goes under key "features" in the group for
     * AppSettings.regionGroup, which is where the static block and refresh() read it back.
     */
    public static void saveFeatures(AppFeatures newFeatures) {
        try {
            features = newFeatures;
            SettingsStore.putString(
                SettingsKeys.INSTANCE.getRegionalSettingsGroupName(AppSettings.regionGroup),
                "features",
                gson.toJson(features)
            );
        } catch (Exception exception) {

        }
    }

    /**
     * A null mode list throws inside the try and gives false, the same as a list without 0.
     */
    public static boolean isCardModeZeroEnabled() {
        boolean enabled = false;

        try {
            AppFeatures features = FeatureFlags.features;
            List<Integer> modes = features.getCardMode();

            enabled = modes.contains(0);
        } catch (Exception exception) {
            return false;
        }
        return enabled;
    }

    public static boolean hasCardPurchaseTwo() {
        boolean hasPurchase = false;

        try {
            AppFeatures features = FeatureFlags.features;
            List<Integer> purchases = features.getCardPurchase();

            hasPurchase = purchases.contains(2);
        } catch (Exception exception) {
            return false;
        }
        return hasPurchase;
    }

    public static boolean isMainEnabled() {
        try {
            AppFeatures features = FeatureFlags.features;
            int state = features.getMain();
            return state == 1;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Returns the server value when present. Otherwise it returns -1, including when features is
     * null.
     */
    public static int getCardIssueRestoreValue() {
        int restore = -1;

        try {
            AppFeatures features = FeatureFlags.features;
            Integer cardIssueRestore = features.getCardIssueRestore();
            if (cardIssueRestore != null) {
                restore = cardIssueRestore;
            }
        } catch (Exception exception) {

        }
        return restore;
    }

    /**
     * Needs all three checks, in this order: mode list has 2, type list has 2, and the reader is
     * available. The reader is queried only when both lists match.
     */
    public static boolean isCardModeTwoEnabled() {
        boolean enabled = false;

        try {
            AppFeatures features = FeatureFlags.features;
            List<Integer> modes = features.getCardMode();

            if (modes.contains(2)) {
                features = FeatureFlags.features;
                List<Integer> tCardType = features.getCardType();
                if (tCardType.contains(2) && SettingsStore.isReaderAvailable()) {
                    enabled = true;
                }
            }
        } catch (Exception exception) {
            return false;
        }
        return enabled;
    }

    /**
     * The reader is checked first, so without it the ticket list is never read. The inner catch
     * turns a null features object or a missing list into the empty list, so the result is false.
     */
    public static boolean isTransportTicketEnabled() {
        boolean enabled = false;

        try {
            boolean ready = SettingsStore.isReaderAvailable();
            if (ready) {
                List tickets = kotlin.collections.EmptyList.INSTANCE;

                try {
                    AppFeatures features = FeatureFlags.features;
                    List<Integer> ticketMode = features.getTicketMode();
                    if (ticketMode != null) {
                        tickets = ticketMode;
                    }
                } catch (Exception exception) {

                }
                // Ticket mode 1 marks reader tickets. For example, a list [0, 1] on a device with
                // a reader gives true.
                return tickets.contains(1);
            }
        } catch (Exception exception) {
            return false;
        }

        return enabled;
    }

    /**
     * Network permission is checked before features is touched. Without permission the result is
     * false whatever the feedback state is.
     */
    public static boolean isFeedbackEnabled() {
        boolean enabled = false;

        try {
            if (App.isNetworkAllowed) {
                AppFeatures features = FeatureFlags.features;
                int state = features.getFeedback();
                enabled = state == 1;
            }
        } catch (Exception exception) {

        }
        return enabled;
    }

    /**
     * Needs a device camera and ticket mode 0. For example, [0] with a camera gives true, and [1]
     * gives false. Without a camera the ticket list is not read.
     */
    public static boolean isCameraTicketEnabled() {
        boolean enabled = false;

        try {
            if (AppCore.getAppContext().getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                List tickets = kotlin.collections.EmptyList.INSTANCE;

                try {
                    AppFeatures features = FeatureFlags.features;
                    List<Integer> ticketMode = features.getTicketMode();
                    if (ticketMode != null) {
                        tickets = ticketMode;
                    }
                } catch (Exception exception) {

                }
                return tickets.contains(0);
            }
        } catch (Exception exception) {
            return false;
        }

        return enabled;
    }

    /**
     * Needs network permission and purchase code 1, plus card mode 0, or card mode 1 with a
     * reader. For example, purchases [1] and modes [1] with no reader gives false.
     */
    public static boolean isCardPurchaseEnabled() {
        boolean enabled = false;

        try {
            if (App.isNetworkAllowed && FeatureFlags.hasCardPurchaseOne()) {
                if (!FeatureFlags.isCardModeZeroEnabled() && !isCardModeOneEnabled()) return false;
                enabled = true;
            }
        } catch (Exception exception) {

        }
        return enabled;
    }

    public static boolean isProfileEnabled() {
        boolean enabled = false;

        try {
            AppFeatures features = FeatureFlags.features;
            int state = features.getProfile();
            enabled = state == 1;
        } catch (Exception exception) {

        }
        return enabled;
    }

    /**
     * As with feedback, the favorite list is off without network permission, whatever the server
     * state.
     */
    public static boolean isFavoriteListEnabled() {
        boolean enabled = false;

        try {
            if (App.isNetworkAllowed) {
                AppFeatures features = FeatureFlags.features;
                int state = features.getFavoriteList();
                enabled = state == 1;
            }
        } catch (Exception exception) {

        }
        return enabled;
    }

    public static boolean isBannersEnabled() {
        boolean state = false;

        try {
            AppFeatures features = FeatureFlags.features;
            int currentState = features.getBanners();
            return currentState == 1;
        } catch (Exception exception) {

        }
        return state;
    }

    public static boolean isNewsEnabled() {
        boolean state = false;

        try {
            AppFeatures features = FeatureFlags.features;
            int currentState = features.getNews();
            return currentState == 1;
        } catch (Exception exception) {

        }
        return state;
    }

    /**
     * Needs cardSync at 1 and SettingsStore.isSyncAvailable(). Sync availability is asked only
     * when the server state is 1.
     */
    public static boolean isCardSyncEnabled() {
        boolean state = false;

        try {
            AppFeatures features = FeatureFlags.features;
            int currentState = features.getCardSync();

            if (currentState == 1) {
                boolean syncAvailable = SettingsStore.isSyncAvailable();
                if (syncAvailable) return true;
            }
        } catch (Exception exception) {

        }
        return state;
    }

    /**
     * True if purchase code 0, 1 or 2 is listed. The checks run in that order and stop at the
     * first match. Each helper returns false on its own errors.
     */
    public static boolean hasAnyCardPurchase() {
        try {
            boolean first = FeatureFlags.hasCardPurchaseZero();
            if (!first) {
                boolean second = FeatureFlags.hasCardPurchaseOne();
                if (!second) {
                    boolean third = FeatureFlags.hasCardPurchaseTwo();
                    if (!third) return false;
                }
            }
        } catch (Exception exception) {
            return false;
        }

        return true;
    }

    /**
     * With network permission the news flag alone decides. Without it, news also needs
     * cardAllowed. For example, news at 1, no network and cardAllowed false gives false.
     */
    public static boolean isNewsAllowed() {
        boolean allowed = false;

        try {
            boolean state = App.isNetworkAllowed;
            if (!state) {
                state = FeatureFlags.isNewsEnabled();
                if (state) {
                    boolean cardState = FeatureFlags.cardAllowed;
                    if (cardState) return true;
                }
            } else {
                state = FeatureFlags.isNewsEnabled();
                return state;
            }
        } catch (Exception exception) {

        }

        return allowed;
    }

    public static boolean isFaqEnabled() {
        boolean state = false;

        try {
            AppFeatures features = FeatureFlags.features;
            int currentState = features.getFaq();

            return currentState == 1;
        } catch (Exception exception) {

        }
        return state;
    }

    /**
     * Mode 0 alone is enough. Mode 1 counts only when the reader is available, because
     * isCardModeOneEnabled requires it.
     */
    public static boolean isAnyCardModeEnabled() {
        try {
            boolean first = FeatureFlags.isCardModeZeroEnabled();
            if (!first) {
                boolean second = FeatureFlags.isCardModeOneEnabled();
                if (!second) return false;
            }

        } catch (Exception exception) {
            return false;
        }
        return true;
    }

    // True when the favorite limit is 0 (no limit) or the list is still below the limit
    public static boolean isFavoriteLimitExceeded(List messages) {
        // Also needs the favorite list state at 1. A negative limit gives false. For example, with
        // limit 5, a list of 4 gives true and a list of 5 gives false. A null features object
        // gives false.
        boolean exceeded = false;

        try {
            AppFeatures features = FeatureFlags.features;
            int state = features.getFavoriteList();
            if (state == 1) {
                features = FeatureFlags.features;
                int limit = features.getFavoriteLimit();
                if (limit >= 0) {
                    features = FeatureFlags.features;
                    Integer favoriteLimit = features.getFavoriteLimit();
                    if (favoriteLimit == null || favoriteLimit != 0) {
                        features = FeatureFlags.features;
                        int limitValue = features.getFavoriteLimit();
                        if (limitValue <= messages.size()) {
                            return exceeded;
                        }
                    }
                    exceeded = true;
                }
            }
        } catch (Exception exception) {

        }
        return exceeded;
    }

    /**
     * Without network permission this is false even when mode 1 and the reader are both present.
     */
    public static boolean isCardModeOneInApp() {
        boolean state = false;

        try {
            boolean connected = App.isNetworkAllowed;
            if (connected) {
                return FeatureFlags.isCardModeOneEnabled();
            }
        } catch (Exception exception) {

        }
        return state;
    }

    /**
     * Both branches need network permission: mode 0 here, or mode 1 with a reader through
     * isCardModeOneInApp. Without permission the result is false.
     */
    public static boolean shouldShowCards() {
        boolean state = false;

        try {
            boolean connected = App.isNetworkAllowed;
            if (connected) {
                boolean isZeroMode = FeatureFlags.isCardModeZeroEnabled();
                if (isZeroMode) return true;
            }
        } catch (Exception exception) {

        }

        try {
            boolean isOneInApp = FeatureFlags.isCardModeOneInApp();
            if (isOneInApp) return true;
        } catch (Exception exception) {

        }

        return state;
    }

    /**
     * Purchase codes 0, 1 and 2 are separate list entries. A null list or null features gives
     * false here and in the helpers below.
     */
    public static boolean hasCardPurchaseZero() {
        try {
            AppFeatures features = FeatureFlags.features;

            List<Integer> types = features.getCardPurchase();
            return types.contains(0);
        } catch (Exception exception) {
            return false;
        }

    }

    public static boolean hasCardPurchaseOne() {
        try {
            AppFeatures features = FeatureFlags.features;

            List<Integer> types = features.getCardPurchase();
            return types.contains(1);
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * These read the card issue purchase list, which is separate from the card purchase list used
     * above.
     */
    public static boolean hasCardIssuePurchaseZero() {
        try {
            AppFeatures features = FeatureFlags.features;

            List<Integer> types = features.getCardIssuePurchase();
            return types.contains(0);
        } catch (Exception exception) {
            return false;
        }
    }

    public static boolean hasCardIssuePurchaseOne() {
        try {
            AppFeatures features = FeatureFlags.features;

            List<Integer> types = features.getCardIssuePurchase();
            return types.contains(1);
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Mode 1 plus an available reader. isOnlineMode() checks mode 1 without the reader.
     */
    public static boolean isCardModeOneEnabled() {
        try {
            AppFeatures features = FeatureFlags.features;
            List<Integer> types = features.getCardMode();

            return types.contains(1) && SettingsStore.isReaderAvailable();
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Network permission plus any of purchase codes 0, 1 or 2. Without permission the result is
     * false.
     */
    public static boolean isCardSyncAllowed() {
        boolean any = false;

        try {
            boolean connected = App.isNetworkAllowed;
            if (connected) {
                return FeatureFlags.hasAnyCardPurchase();
            }
        } catch (Exception exception) {
            return false;
        }

        return any;
    }

    /**
     * Same empty-list fallback as the other list readers, for the card number codes.
     */
    public static List getCardNumbers() {
        List numbers = kotlin.collections.EmptyList.INSTANCE;

        try {
            AppFeatures features = FeatureFlags.features;
            List<Integer> cardNumber = features.getCardNumber();

            if (cardNumber != null) {
                numbers = cardNumber;
            }
        } catch (Exception exception) {

        }

        return numbers;
    }

    /**
     * Issue purchase 1 is tried first and 0 second. Either one is enough, but only while network
     * permission is set.
     */
    public static boolean isCardIssueEnabled() {
        boolean enabled = false;

        try {
            boolean connected = App.isNetworkAllowed;
            if (connected) {
                boolean second = FeatureFlags.hasCardIssuePurchaseOne();
                if (!second) {
                   boolean result = FeatureFlags.hasCardIssuePurchaseZero();
                   return result;
                }

                return true;
            }
        } catch (Exception exception) {

        }

        return enabled;
    }

    public static boolean isMapsEnabled() {
        boolean enabled = false;

        try {
            AppFeatures features = FeatureFlags.features;
            int state = features.getMaps();
            enabled = state == 1;
        } catch (Exception exception) {

        }

        return enabled;
    }

    /**
     * Mirrors isNewsAllowed: with network the FAQ flag decides, and without it the flag also needs
     * faqAllowed.
     */
    public static boolean isFaqAllowed() {
        boolean state = false;

        try {
            boolean connected = App.isNetworkAllowed;

            if (connected) {
                state = FeatureFlags.isFaqEnabled();
            } else {
                state = FeatureFlags.isFaqEnabled();
                if (state) {
                    boolean isAllowed = faqAllowed;
                    return isAllowed;
                }
            }
        } catch (Exception exception) {

        }
        return state;
    }

    /**
     * Returns 1 only when CollectionsKt.first on the purchase list yields 2. Any other value or any
     * exception gives 0.
     */
    public static int getCardPurchaseType() {
        int state = 0;

        try {
            AppFeatures features = FeatureFlags.features;

            List<Integer> types = features.getCardPurchase();

            // An empty purchase list makes first() throw, and the catch returns 0. For example,
            // [2, 0] gives 1 and [0, 2] gives 0, because only the first element is tested.
            return ((Number) kotlin.collections.CollectionsKt.first(types)).intValue() == 2 ? 1 : 0;
        } catch (Exception exception) {
            return state;
        }
    }

    static {
        // Runs once at class load. Reading AppSettings.regionGroup loads AppSettings first. An
        // empty or missing stored string, or a parse failure, leaves features null, so every check
        // falls back.
        INSTANCE = new FeatureFlags();

        gson = new Gson();

        try {
            String str = SettingsKeys.INSTANCE.getRegionalSettingsGroupName(AppSettings.regionGroup);
            String featuresString = SettingsStore.getString(str, "features", "");
            if (featuresString != null && featuresString.length() != 0) {
                features = gson.fromJson(featuresString, AppFeatures.class);
            }
        } catch (Exception exception) {

        }
    }

    /**
     * The home screen's and side menu's names for the flags above. Routes have no server flag,
     * so their hot-link stays hidden; the support entry opens the {@link #availableContacts} link
     * instead of the support screen when one is set.
     */
    public static String availableContacts = "";

    /**
     * Unlike isCardSyncAllowed, this ignores network permission and only asks for purchase code 0,
     * 1 or 2.
     */
    public static boolean isPaymentEnabled() {
        return hasAnyCardPurchase();
    }

    public static boolean isTicketPurchaseEnabled() {
        return isTransportTicketEnabled();
    }

    public static boolean isRoutesEnabled() {
        return false;
    }

    public static boolean isMapEnabled() {
        return isMapsAvailable();
    }

    public static boolean isGreetingEnabled() {
        return isProfileEnabled();
    }

    public static boolean isUserBannersEnabled() {
        return isBannersEnabled();
    }

    /** The offer of a virtual card on the home screen, until the user has seen it once. */
    public static boolean isVirtualCardOfferEnabled() {
        // The shown flag lives in the "settings" group, not the regional one, so marking it hides
        // the offer for every region.
        return isCardIssueEnabled() && !SettingsStore.getBoolean("settings", "virtual-card-offer-shown", false);
    }

    /**
     * Call once the offer has been displayed. After that, isVirtualCardOfferEnabled() returns
     * false no matter what the features say.
     */
    public static void markVirtualCardOfferShown() {
        SettingsStore.putBoolean("settings", "virtual-card-offer-shown", true);
    }

    public static boolean isSupportAllowed() {
        return true;
    }

    /**
     * A null or empty availableContacts keeps the support entry on the support screen.
     */
    public static boolean shouldSupportOpenLink() {
        return availableContacts != null && !availableContacts.isEmpty();
    }

    /** The card screens' names: saved bank cards are offered with purchase type 0; no feature hides them. */
    public static boolean isPaymethodsEnabled() {
        return hasCardPurchaseZero();
    }

    public static boolean isPaymethodsHidden() {
        return false;
    }

    /** Card mode 1 (the server keeps the card's state). */
    public static boolean isOnlineMode() {
        try {
            // A null features object or mode list ends in the catch and false.
            return features.getCardMode().contains(1);
        } catch (Exception exception) {
            return false;
        }
    }

    /** Card mode 0 (the card holds its state). */
    public static boolean isOfflineMode() {
        return isCardModeZeroEnabled();
    }

    /** The trips history (features "trips" at 1). */
    public static boolean isOperationsEnabled() {
        // Any state other than 1, or a null features object, gives false.
        try {
            return features.getTrips() == 1;
        } catch (Exception exception) {
            return false;
        }
    }

    /** Reads the features saved for the current region again (as at class load). */
    public static void refresh() {
        // Unlike the static block, an empty stored value resets features to null, so checks fall
        // back. A parse error keeps the previous features. Call it after AppSettings.regionGroup
        // changes.
        try {
            String featuresString = SettingsStore.getString(
                    SettingsKeys.INSTANCE.getRegionalSettingsGroupName(AppSettings.regionGroup), "features", "");
            if (featuresString != null && featuresString.length() != 0) {
                features = gson.fromJson(featuresString, AppFeatures.class);
            } else {
                features = null;
            }
        } catch (Exception exception) {

        }
    }
}

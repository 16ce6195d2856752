/*
 * Derives the settings screen's top-up, add-card and transfer button states as LiveData from
 * registration status, feature flags and the card worker's card list. It also holds the screen's
 * toggle flags and texts, and exposes the card worker and the logout row's state.
 * updateButtonStates recomputes all three button flags on each call and pushes them with setValue,
 * so it has to run on the main thread. enableBiometric and encryptStore change the app lock in
 * SettingsStore2 and report success or failure through a Kotlin callback instead of throwing.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common2.FeatureFlags;
import app.common2.SettingsStore;
import app.common2.SettingsStore2;

import java.util.Collection;

import ru.cyvezo.transport.WorkersHolder;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker;

public final class SettingsFragmentViewModel extends ViewModel {
    /** True once logout has cleared the account data (SettingsLogoutCoroutine). */
    public final MutableLiveData<Boolean> isResetDone = new MutableLiveData<>(Boolean.FALSE);

    public final WorkersHolder cityExport;
    public final VirtualCipurseCardWorker virtualCardWorker;
    /**
     * pendingCards is created without a value, so its getValue() returns null until something sets
     * it; the boolean flags built in the constructor start as FALSE and the text fields start as
     * "".
     */
    public final MutableLiveData pendingCards;
    public final MutableLiveData<String> title;
    public final MutableLiveData<String> subtitle;
    public final MutableLiveData<String> message;
    public final MutableLiveData canAddCard;
    public final MutableLiveData<Boolean> canTopUp;
    public final MutableLiveData canTransfer;
    public final MutableLiveData isAutoTopUpEnabled;
    public final MutableLiveData<Boolean> isBiometricEnabled;
    public final MutableLiveData<Boolean> isCardLocked;
    public final MutableLiveData isDarkThemeEnabled;
    public final MutableLiveData isDebugEnabled;
    public final MutableLiveData isHistoryVisible;
    public final MutableLiveData loading;
    public final MutableLiveData isLocationEnabled;
    public final MutableLiveData isLogoutVisible;
    public final MutableLiveData isNotificationsEnabled;
    public final MutableLiveData<Boolean> isPinEnabled;
    public final MutableLiveData isSyncEnabled;

    // hasCard counts as a user card even while the worker's card list is still empty
    public final void updateButtonStates(boolean hasCard) {
        boolean topUpEnabled;
        MutableLiveData canTopUpData = this.canTopUp;
        // Top-up checks registration through SettingsStore.store, while add-card and transfer
        // below ask SettingsStore2; each flag is false whenever its own registration check fails.
        boolean isRegistered = SettingsStore.store.isRegistered();
        boolean addCardEnabled = false;
        VirtualCipurseCardWorker virtualCipurseCardWorker = this.virtualCardWorker;
        if (isRegistered) {
            // Top-up is on when purchase or the favourite list is enabled together with any card
            // mode; failing that, card mode two alone turns it on if the worker already lists a
            // user card or hasCard is true. Example: purchase off, favourites on, any card mode
            // off, mode two on, an empty list and hasCard true give true here, while add-card and
            // transfer below both come out false.
            if ((FeatureFlags.isCardPurchaseEnabled() || FeatureFlags.isFavoriteListEnabled()) && FeatureFlags.isAnyCardModeEnabled()) {
                topUpEnabled = true;
            } else if (FeatureFlags.isCardModeTwoEnabled()) {
                topUpEnabled = !((Collection) virtualCipurseCardWorker.getUserCardsList()).isEmpty() || hasCard;
            } else {
                topUpEnabled = false;
            }
        } else {
            topUpEnabled = false;
        }
        canTopUpData.setValue(topUpEnabled);
        MutableLiveData canAddCardData = this.canAddCard;
        if (SettingsStore2.isRegistered()) {
            // Add-card needs the favourite list and any card mode, plus either purchase or card
            // mode two with a non-empty card list; hasCard is not consulted here, so a card known
            // only through hasCard does not enable it.
            if (FeatureFlags.isFavoriteListEnabled() && FeatureFlags.isAnyCardModeEnabled() && (FeatureFlags.isCardPurchaseEnabled() || (FeatureFlags.isCardModeTwoEnabled() && !((Collection) virtualCipurseCardWorker.getUserCardsList()).isEmpty()))) {
                addCardEnabled = true;
            }
        }
        canAddCardData.setValue(Boolean.valueOf(addCardEnabled));
        boolean transferEnabled = false;
        MutableLiveData canTransferData = this.canTransfer;
        if (SettingsStore2.isRegistered()) {
            // Transfer needs purchase, card mode two and any card mode all enabled, plus at least
            // one card in the worker's list or hasCard true.
            if (FeatureFlags.isCardPurchaseEnabled() && FeatureFlags.isCardModeTwoEnabled() && (!((Collection) virtualCipurseCardWorker.getUserCardsList()).isEmpty() || hasCard)) {
                if (FeatureFlags.isAnyCardModeEnabled()) {
                    transferEnabled = true;
                }
            }
        }
        canTransferData.setValue(Boolean.valueOf(transferEnabled));
    }

    public SettingsFragmentViewModel(WorkersHolder workersHolder, VirtualCipurseCardWorker virtualCipurseCardWorker) {
        this.cityExport = workersHolder;
        this.virtualCardWorker = virtualCipurseCardWorker;
        this.pendingCards = new MutableLiveData();
        this.title = new MutableLiveData("");
        this.subtitle = new MutableLiveData("");
        this.message = new MutableLiveData("");
        Boolean bool = Boolean.FALSE;
        this.loading = new MutableLiveData(bool);
        this.isBiometricEnabled = new MutableLiveData(bool);
        this.isPinEnabled = new MutableLiveData(bool);
        this.isNotificationsEnabled = new MutableLiveData(bool);
        this.isLocationEnabled = new MutableLiveData(bool);
        this.canAddCard = new MutableLiveData(bool);
        this.isAutoTopUpEnabled = new MutableLiveData(bool);
        this.canTransfer = new MutableLiveData(bool);
        this.canTopUp = new MutableLiveData(bool);
        this.isDarkThemeEnabled = new MutableLiveData(bool);
        this.isHistoryVisible = new MutableLiveData(bool);
        this.isDebugEnabled = new MutableLiveData(bool);
        this.isSyncEnabled = new MutableLiveData(bool);
        this.isCardLocked = new MutableLiveData(bool);
        this.isLogoutVisible = new MutableLiveData(bool);
    }
    /** The view models' card storage under the name the settings screen uses. */
    public final VirtualCipurseCardWorker getCardsRepository() {
        return this.virtualCardWorker;
    }

    /** The profile state the settings screen watches (the logout row's visibility). */
    public final MutableLiveData getProfileState() {
        // The same LiveData object as isLogoutVisible, so observers of either one see the same
        // value.
        return this.isLogoutVisible;
    }

    /**
     * Stores the fingerprint choice of the app lock ("settings"/"biometric-secure") and reports
     * the outcome to [callback] (success, message of the failure).
     */
    public final void enableBiometric(boolean enabled, SettingsStore2 store, kotlin.jvm.functions.Function2<? super Boolean, ? super String, kotlin.Unit> callback) {
        try {
            // Any exception from setBiometricSecure becomes a false result carrying the
            // exception's message, which may be null.
            SettingsStore2.setBiometricSecure(enabled);
            callback.invoke(Boolean.TRUE, null);
        } catch (Exception e) {
            callback.invoke(Boolean.FALSE, e.getMessage());
        }
    }

    /**
     * Turns the PIN lock off: the secret key is wrapped again without the PIN
     * (SettingsStore2.setPinSecure(false)); [callback] gets whether that worked.
     */
    public final void encryptStore(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> callback) {
        try {
            // Only the outcome reaches the callback; unlike enableBiometric, the exception and its
            // message are dropped.
            SettingsStore2.setPinSecure(false);
            callback.invoke(Boolean.TRUE);
        } catch (Exception e) {
            callback.invoke(Boolean.FALSE);
        }
    }
}

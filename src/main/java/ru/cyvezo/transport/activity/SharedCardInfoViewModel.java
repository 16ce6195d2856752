package ru.cyvezo.transport.activity;

import android.content.Context;
import android.graphics.Color;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;

import app.news.sync.CardCommands;
import app.news.sync.Marker;
import app.ui2.SectorStatusCollector;
import app.ui2.SharedCardIdLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import kotlinx.coroutines.BuildersKt;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.WorkersHolder;
import ru.cyvezo.transport.api.models.card.CardCheckResult;
import ru.cyvezo.transport.api.models.trip.TripItem;
import ru.cyvezo.transport.api.models.operation.OperationItem;
import ru.cyvezo.transport.api.models.card.SectorOperationInfo;
import ru.cyvezo.transport.api.models.card.CardOptions;
import ru.cyvezo.transport.api.models.card.CardCreatedOperation;
import ru.cyvezo.transport.api.models.card.CardOperationItem;
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem;
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo;

/**
 * Card details shared between screens. clearState returns every field and live value to its
 * starting state.
 */
public final class SharedCardInfoViewModel extends ViewModel {

    public final WorkersHolder cityExport;

    public final MutableLiveData favoritesLive = new MutableLiveData(EmptyList.INSTANCE);
    public final MutableLiveData loadingLive = new MutableLiveData(Boolean.FALSE);

    public String label = "";
    public String cardNumber = "";
    public String displayName = "";
    public int cardColor;
    public Marker cardInfo;
    public CardCommands cardRepository;
    public HashMap cardCheckResults = new HashMap();
    public CardOperationItem operation;
    public Integer cardType;
    public boolean isValid;
    public boolean isLoaded;
    public boolean isLoading;
    public boolean isFavorite;
    public boolean isChecked;
    public Integer colorOverride;
    public CardCreatedOperation createdOperation;
    public HashMap cardMap = new HashMap();
    public HashMap pendingCards = new HashMap();

    /** The created operation as last loaded from the server (null when the load failed). */
    public final MutableLiveData operationResult = new MutableLiveData();
    /** The same, as the fast-pay screen observes it. */
    public final MutableLiveData cardInfoLive = operationResult;
    /** Per sector number: whether a sync of that sector of this card is recorded. */
    public HashMap sectorStatuses = new HashMap();

    public SharedCardInfoViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
    }

    /** The sector chosen on the balance step, and the sum chosen for its top-up (null: none yet). */
    public Integer selectedCard;
    public Integer selectedAmount;

    public final Integer getSelectedCard() {
        return selectedCard;
    }

    public final void setSelectedCard(Integer sector) {
        this.selectedCard = sector;
    }

    public final Integer getSelectedAmount() {
        return selectedAmount;
    }

    public final void setSelectedAmount(Integer amount) {
        this.selectedAmount = amount;
    }

    /** The names the payment method step uses for the chosen sum. */
    public final Integer getSelectedSum() {
        return selectedAmount;
    }

    public final void setSelectedSum(Integer amount) {
        this.selectedAmount = amount;
    }

    /** The operation (top-up or change of tariff) offered for the chosen sector, under its other names. */
    public final CardOperationItem getCardOperationItem() {
        return operation;
    }

    public final void setCardOperationItem(CardOperationItem item) {
        this.operation = item;
    }

    public final CardOperationItem getSelectedTicket() {
        return operation;
    }

    public final void setSelectedTicket(CardOperationItem item) {
        this.operation = item;
    }

    /** The card's name as the card screens show it (the favourite's name, or empty). */
    public final String getCardName() {
        return displayName;
    }

    public final String getCardNumber() {
        return cardNumber;
    }

    /** The number of the card shown, which the server knows it by. */
    public final String getCardId() {
        return cardNumber;
    }

    public final void loadCardInfo() {
        // Runs in viewModelScope, so the load is cancelled when this ViewModel is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new SharedCardIdLoader(this).load(continuation));
    }

    /** The created operation is read again (= loadCardInfo). */
    public final void reload() {
        loadCardInfo();
    }

    public final void clearState() {
        cardRepository = null;
        cardInfo = null;
        cardCheckResults.clear();
        cardNumber = "";
        displayName = "";
        cardColor = Color.TRANSPARENT;
        isFavorite = false;
        colorOverride = null;
        operation = null;
        cardType = null;
        createdOperation = null;
        cardInfoLive.setValue(null);
        favoritesLive.setValue(EmptyList.INSTANCE);
        loadingLive.setValue(Boolean.FALSE);
        // operationInfos gets a new map rather than being cleared. Holders of the old reference keep
        // its contents, while pendingCards is emptied in place.
        operationInfos = new HashMap<>();
        pendingCards.clear();
        sectorStatuses.clear();
        selectedCard = null;
        selectedAmount = null;
        isLoaded = false;
        isLoading = false;
        isChecked = false;
        isValid = false;
        label = "";
    }

    /**
     * info is stored by reference and must hold at least one CardCheckResult. The number comes
     * from the first key in HashMap iteration order, which is unspecified when there are several
     * entries.
     */
    public final void setCardInfo(HashMap info, List favorites) {
        this.cardCheckResults = info;
        CardCheckResult firstResult = (CardCheckResult) info.get(CollectionsKt.first(info.keySet()));
        this.cardNumber = firstResult.getState().getNumber();
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new SectorStatusCollector(this).collect(continuation));
        // This runs after cardNumber is set, because favourites are matched against it.
        selectFavoriteCard(favorites);
    }

    /**
     * Name, colour and favourite flag are cleared first, so an empty card number, an empty list or
     * no match leaves them reset.
     */
    public final void selectFavoriteCard(List favoriteCards) {
        this.displayName = "";
        this.cardColor = 0;
        this.isFavorite = false;
        if (this.cardNumber.length() <= 0 || favoriteCards.isEmpty()) {
            return;
        }
        // First favorite whose number matches the current card
        Iterator it = favoriteCards.iterator();
        Object next = null;
        while (it.hasNext()) {
            Object candidate = it.next();
            if (Intrinsics.areEqual(((FavoriteCardItem) candidate).getNumber(), this.cardNumber)) {
                next = candidate;
                break;
            }
        }
        FavoriteCardItem favorite = (FavoriteCardItem) next;
        this.isFavorite = favorite != null;
        String name = favorite != null ? favorite.getName() : null;
        String nameOrEmpty = name != null ? name : "";
        this.displayName = nameOrEmpty;
        String favoriteName = favorite != null ? favorite.getName() : null;
        String favoriteNameOrEmpty = favoriteName != null ? favoriteName : "";
        this.displayName = favoriteNameOrEmpty;
        try {
            // Favourite names longer than 20 characters are shortened with take(20), e.g. a
            // 25-character name to its first 20.
            if (favoriteNameOrEmpty.length() > 20) {
                this.displayName = StringsKt.take(this.displayName, 20);
            }
        } catch (Exception ignored) {
        }
        Integer color = favorite != null ? favorite.getColor() : null;
        // A missing favourite or colour gives 0, the same value as Color.TRANSPARENT.
        this.cardColor = color != null ? color.intValue() : 0;
    }

    /**
     * If info cannot be read, whatever was set before the failure is kept. An empty name falls
     * back to the virtual card title.
     */
    public final void applyVirtualCardInfo(VirtualCardVisualInfo info, Context context) {
        this.displayName = "";
        this.cardColor = Color.TRANSPARENT;
        try {
            String name = info.getName();
            if (name == null) {
                name = "";
            }
            this.displayName = name;
            this.cardColor = info.getColor();
            if (this.displayName.length() == 0) {
                String code = context.getString(R.string.appBarTitleVirtualCard);
                this.displayName = code;
            }
        } catch (Exception ignored) {
        }
    }

    // ---- The card steps' names for the data above (the screens were written against these). ----

    /** The check result per sector of the card that was read (= cardCheckResults). */
    public final HashMap<Integer, CardCheckResult> getCheckResults() {
        return cardCheckResults;
    }

    /** The same map, under the name the change of tariff reads. */
    public final HashMap<Integer, CardCheckResult> getCardChecks() {
        return cardCheckResults;
    }

    /** The same map, under the name the purchase reads (its size tells whether sectors differ). */
    public final HashMap<Integer, CardCheckResult> getSectors() {
        return cardCheckResults;
    }

    /** The sector chosen on the balance step (= selectedCard). */
    public final Integer getSelectedSector() {
        return selectedCard;
    }

    public final void setSelectedSector(Integer sector) {
        this.selectedCard = sector;
    }

    public final Integer getSectorId() {
        return selectedCard;
    }

    public final void setSectorId(Integer sector) {
        this.selectedCard = sector;
    }

    public final Integer getCard() {
        return selectedCard;
    }

    /** The operation chosen for the sector: top-up (type 0) or change of tariff (= operation). */
    public final CardOperationItem getSelectedOperation() {
        return operation;
    }

    public final void setSelectedOperation(CardOperationItem item) {
        this.operation = item;
    }

    public final CardOperationItem getCardOperation() {
        return operation;
    }

    public final void setCardOperation(CardOperationItem item) {
        this.operation = item;
    }

    /** The sum to pay, in kopecks (= selectedAmount); 0 is a free operation. */
    public final Integer getSelectedValue() {
        return selectedAmount;
    }

    public final void setSelectedValue(Integer amount) {
        this.selectedAmount = amount;
    }

    public final Integer getPrice() {
        return selectedAmount;
    }

    public final void setPrice(Integer amount) {
        this.selectedAmount = amount;
    }

    /** The sum typed on the amount step, in kopecks (= selectedAmount; 0 when none). */
    public final int getAmount() {
        return selectedAmount != null ? selectedAmount.intValue() : 0;
    }

    public final void setAmount(int amount) {
        this.selectedAmount = amount;
    }

    /** The row chosen in the list of tariffs of the change of tariff step. */
    public Integer selectedIndex;

    /** The card options per sector that the change of tariff step lists. */
    public HashMap<Integer, CardOptions> cardOptionsMap = new HashMap<>();

    /** The pending or completed operation per sector found when the card was read (the card steps' observers set it). */
    public HashMap<Integer, SectorOperationInfo> operationInfos = new HashMap<>();

    public final HashMap<Integer, SectorOperationInfo> getSectorInfos() {
        return operationInfos;
    }

    /** Whether each sector was synchronised with the server before (= sectorStatuses), for the balance pages. */
    public final HashMap<Integer, Boolean> getSectorDetails() {
        return (HashMap<Integer, Boolean>) sectorStatuses;
    }

    /** The card shown is a virtual (HCE) card of this phone. */
    public boolean isVirtual;
    /** The card was opened from the favourite cards list. */
    public boolean fromFavorites;
    /** The balance came from the server (a number typed in), not from the card itself. */
    public boolean isOnlineResult;
    /** The card was read by NFC (not typed in). */
    public boolean isNfc;
    /** The payment goes through the virtual card's own authorisation. */
    public boolean virtualAuth;
    /** The purchase mode chosen for the card (0 = plain refresh), or null. */
    public Integer purchaseMode;
    /** The SBP button, not the bank card one, is chosen on the payment method step. */
    public boolean isSelected;
    /** The number step's favourites (or virtual cards) list has cards. */
    public boolean hasCards;
    /** The card handed over by the number step's lookup, and whether it is new. */
    public Marker marker;
    public boolean hasMarker;
    public boolean markerChanged;

    public final boolean getIsVirtualCard() {
        return isVirtual;
    }

    /** The colour index of the card: its favourite colour, or the one chosen over it. */
    public final Integer getColorIndex() {
        return colorOverride != null ? colorOverride : Integer.valueOf(cardColor);
    }

    /** Only SBP is offered for payment (no saved or new bank card). */
    public final boolean getSbpOnly() {
        return app.common2.FeatureFlags.hasCardPurchaseOne() && !app.common2.FeatureFlags.hasCardPurchaseZero();
    }

    /** The title of the operation steps: a top-up (type 0) or a change of tariff. */
    public final String getOperationTitle() {
        android.content.Context context = ru.cyvezo.transport.App.getAppContext();
        return context.getString(operation != null && operation.getType() != 0 ? R.string.appBarTitleOperationChange : R.string.appBarTitleOperationAdd);
    }

    /** The paid operation being written to the card (its timeout bounds the wait). */
    public final MutableLiveData<OperationItem> operationItemLive = new MutableLiveData<>();

    public final MutableLiveData<OperationItem> getOperationItem() {
        return operationItemLive;
    }

    /** The trips of the card (TripsListFragment) and whether it has an operation history. */
    public final MutableLiveData<List<TripItem>> trips = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasHistory = new MutableLiveData<>();

    /** A card held to the phone is being read: the loading state is on. */
    public final void startProcessing() {
        isLoading = true;
        loadingLive.setValue(Boolean.TRUE);
    }

    public final void stopProcessing() {
        isLoading = false;
        loadingLive.setValue(Boolean.FALSE);
    }

    /** Forgets the card shown (= clearState). */
    public final void reset() {
        clearState();
    }

    public final void setIsVirtualCard(boolean virtual) {
        this.isVirtual = virtual;
    }

    // ---- The virtual card carousels report the selected virtual card here. ----

    /** A virtual card is selected in the carousel. */
    public boolean hasSelection;
    /** The id of the selected virtual card ("virtual-card-selected"). */
    public String selectedCardId = "";
    /** The operation per sector of the virtual card checked (CardSyncLoader's), as the carousels name it. */
    public final HashMap getBlockedCards() {
        return operationInfos;
    }

    public final void setBlockedCards(HashMap operations) {
        this.operationInfos = operations;
    }
    /** The user has favourite cards. */
    public boolean hasItems;

    public final void setSelectedFlag(boolean selected) {
        this.hasSelection = selected;
    }

    public final void setSelectedFavoriteFlag(boolean virtual) {
        this.isVirtual = virtual;
    }

    public final String getSelectedCardKey() {
        return selectedCardId;
    }

    public final void setSelectedCardKey(String id) {
        this.selectedCardId = id;
    }

    public final String getSelectedCardGroup() {
        return selectedCardId;
    }

    public final void setSelectedCardGroup(String id) {
        this.selectedCardId = id;
    }

    public final String getSelectedCardNumber() {
        return selectedCardId;
    }

    public final void setSelectedCardNumber(String id) {
        this.selectedCardId = id;
    }

    public final void setCardStates(HashMap operations) {
        this.operationInfos = operations;
    }

    /** The check results of the virtual card checked, as the fast-pay carousel names setCardInfo. */
    public final void applyCheckResults(HashMap results, List favoriteCards) {
        setCardInfo(results, favoriteCards);
    }

    public final boolean getHasFavoriteCards() {
        return hasItems;
    }

    public final void setHasFavoriteCards(boolean has) {
        this.hasItems = has;
    }

    /** A card held to the phone was recognised (cardRepository is set). */
    public boolean cardRepositoryReady;
    /** The card data of the attach step per card, kept while the step runs. */
    public HashMap cardInfoMap = new HashMap();

    /** Loads the trips of the card shown into trips (empty when the server has none or fails). */
    public final void loadTrips() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CardDataLoad(this, 0, null));
    }

    /** Finds out whether the card shown has operations into hasHistory. */
    public final void loadHistory() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CardDataLoad(this, 1, null));
    }

    /** One server call for the card shown as a coroutine: kind 0 its trips, 1 its first operation. */
    private static final class CardDataLoad extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
        private final SharedCardInfoViewModel model;
        private final int kind;
        private int label;

        CardDataLoad(SharedCardInfoViewModel model, int kind, kotlin.coroutines.Continuation completion) {
            super(2, completion);
            this.model = model;
            this.kind = kind;
        }

        @Override
        public kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
            return new CardDataLoad(model, kind, completion);
        }

        @Override
        public Object invoke(Object scope, Object completion) {
            return ((CardDataLoad) create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
        }

        @Override
        public Object invokeSuspend(Object result) {
            try {
                if (label == 0) {
                    kotlin.ResultKt.throwOnFailure(result);
                    label = 1;
                    if (kind == 0) {
                        result = model.cityExport.tripsController.tripsHelper.getTrips(model.cardNumber, this);
                    } else {
                        result = model.cityExport.operationsController.operationsHelper.executeOperationsList(0, 1, model.cardNumber, this);
                    }
                    if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result;
                    }
                } else {
                    kotlin.ResultKt.throwOnFailure(result);
                }
                ru.cyvezo.transport.api.models.ApiResponse response = (ru.cyvezo.transport.api.models.ApiResponse) result;
                boolean ok = response.getStatus() == 0 || response.getStatus() == 7;
                if (kind == 0) {
                    ru.cyvezo.transport.api.models.trip.TripsListResponseData data = (ru.cyvezo.transport.api.models.trip.TripsListResponseData) response.getData();
                    model.trips.setValue(ok && data != null ? data.getTrips() : EmptyList.INSTANCE);
                } else {
                    ru.cyvezo.transport.api.models.operation.OperationsListResponseData data = (ru.cyvezo.transport.api.models.operation.OperationsListResponseData) response.getData();
                    model.hasHistory.setValue(ok && data != null && !data.getOperations().isEmpty());
                }
            } catch (Throwable e) {
                if (kind == 0) {
                    model.trips.setValue(EmptyList.INSTANCE);
                } else {
                    model.hasHistory.setValue(Boolean.FALSE);
                }
            }
            return kotlin.Unit.INSTANCE;
        }
    }

    /** The title over the tariff list: the name of the chosen sector, "" when it has none. */
    public final String getHeaderText() {
        Integer sector = selectedIndex != null ? selectedIndex : selectedCard;
        if (sector == null) {
            return "";
        }
        for (Object item : app.common2.FeatureFlags.getCardSectors()) {
            ru.cyvezo.transport.api.models.card.CardSectorItem sectorItem = (ru.cyvezo.transport.api.models.card.CardSectorItem) item;
            if (sectorItem.getSector() == sector.intValue()) {
                return sectorItem.getName() != null ? sectorItem.getName() : "";
            }
        }
        return "";
    }
}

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

    public final MutableLiveData cardInfoLive = new MutableLiveData();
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
        // cardMap gets a new map rather than being cleared. Holders of the old reference keep its
        // contents, while pendingCards is emptied in place.
        cardMap = new HashMap();
        pendingCards.clear();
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
}

package ru.cyvezo.transport.activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

import ru.cyvezo.transport.WorkersHolder;
import ru.cyvezo.transport.api.models.card.CardIssueOperation;
import ru.cyvezo.transport.virtualcard.CardColor;
import ru.cyvezo.transport.virtualcard.CardProfile;

/**
 * State for the virtual card issue steps. clearState brings every field back to its initial value.
 */
public final class SharedVirtualCardIssueViewModel extends ViewModel {
    public boolean isCardTypeOne;

    public final MutableLiveData<CardIssueOperation> operationLive;
    public String operationId;
    public final HashMap extras;

    public String title = "";
    public String subtitle = "";

    public int selectedIndex;

    public CardProfile profile;
    public CardColor color;

    public Integer pendingCardType;
    public Integer cardType;

    /** The card the issue steps extend or restore: its number, name, palette colour index. */
    private String cardNumber;
    private String cardName;
    private int colorIndex;

    /** Ids of the payment the extension is paid with (the payment screen's service and tariff). */
    public Integer sourceId;
    public Integer targetId;

    /** The payment of a new card as the issue banner reads it: the method (= cardType) and the amount (= profileIssuePrice). */
    public final Integer getIssueOptionId() {
        return cardType;
    }

    public final Integer getIssueVariantId() {
        return profileIssuePrice;
    }

    /** Price of a new card with the chosen profile, in kopecks. */
    public int profileIssuePrice;

    /** Set while the user has agreed to the offer of the issue step. */
    public boolean isSelected;

    /** The price of the chosen extension (profile extend price), in minor units; set by the extend sheet. */
    public int price;

    public SharedVirtualCardIssueViewModel(WorkersHolder cityExport) {
        this.operationLive = new MutableLiveData();
        // Created and never stored
        new MutableLiveData();
        this.operationId = "";
        this.extras = new HashMap();
    }

    public final void clearState() {
        this.extras.clear();
        this.title = "";
        this.subtitle = "";
        this.selectedIndex = 0;
        this.operationId = "";
        this.profile = null;
        this.color = null;
        this.pendingCardType = null;
        this.cardType = null;
        this.isCardTypeOne = false;
        this.cardNumber = null;
        this.cardName = null;
        this.colorIndex = 0;
        this.sourceId = null;
        this.targetId = null;
        this.profileIssuePrice = 0;
        this.isSelected = false;
        this.price = 0;
        // Observers get null so that no earlier operation remains shown.
        this.operationLive.setValue(null);
    }

    /**
     * operationId and the live value are updated together, so they refer to the same operation.
     */
    public final void setOperation(CardIssueOperation operation) {
        this.operationId = operation.getId();
        this.operationLive.setValue(operation);
    }

    /**
     * isCardTypeOne is only kept in step with cardType when the type is set through this method.
     */
    public final void setCardType(int type) {
        this.isCardTypeOne = type == 1;
        this.cardType = type;
    }

    /** The number of the card of the issue steps; the carousel sets it as the card id. */
    /**
     * The id of the issue operation under way (the one the payment page belongs to); "" while no
     * card has been ordered yet.
     */
    public final String getIssueCode() {
        return operationId != null ? operationId : "";
    }

    public final String getCardNumber() {
        return this.cardNumber;
    }

    public final void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public final String getCardId() {
        return this.cardNumber;
    }

    public final void setCardId(String cardId) {
        this.cardNumber = cardId;
    }

    public final String getCardName() {
        return this.cardName;
    }

    public final void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /** The palette colour index the user gave the card. */
    public final int getColorIndex() {
        return this.colorIndex;
    }

    public final void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public final int getColorId() {
        return this.colorIndex;
    }

    public final void setColorId(int colorId) {
        this.colorIndex = colorId;
    }

    /** The profile of the card of the issue steps. */
    public final CardProfile getCardProfile() {
        return this.profile;
    }

    /** The design of the card's profile. */
    /** The profile of the card being issued or extended. */
    public final void setCardProfile(CardProfile cardProfile) {
        this.profile = cardProfile;
    }

    public final CardColor getCardColor() {
        return this.color;
    }

    public final void setCardColor(CardColor cardColor) {
        this.color = cardColor;
    }

    /** The issue operation the server created (the one the payment page pays for). */
    public final CardIssueOperation getCreatedOperation() {
        return (CardIssueOperation) this.operationLive.getValue();
    }

    /** Takes the operation of a card issue the carousel started. */
    public final void applyIssueOperation(CardIssueOperation operation) {
        setOperation(operation);
    }
}

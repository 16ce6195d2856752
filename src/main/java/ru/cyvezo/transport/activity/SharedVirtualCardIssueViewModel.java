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

    public final MutableLiveData operationLive;
    public String operationId;
    public final HashMap extras;

    public String title = "";
    public String subtitle = "";

    public int selectedIndex;

    public CardProfile profile;
    public CardColor color;

    public Integer pendingCardType;
    public Integer cardType;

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
}

package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.host.session.DimensionUtils;

import app.ui.FavoriteCardSaveJob;
import app.ui.FavoriteCardsLoadCoroutine;

import ru.cyvezo.transport.WorkersHolder;

/**
 * Holds favourite-card state. cards and cardsLoading stay null until assigned, while processing
 * starts as FALSE.
 */
public final class FavoriteCardsViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData cards;
    public final MutableLiveData cardsLoading;
    public final MutableLiveData processing;

    public FavoriteCardsViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.cards = new MutableLiveData();
        this.cardsLoading = new MutableLiveData();
        this.processing = new MutableLiveData(Boolean.FALSE);
    }

    /** The names the favourite saving code uses for processing and cards. */
    public final MutableLiveData getIsLoading() {
        return processing;
    }

    public final MutableLiveData getFavoriteCards() {
        return cards;
    }

    public final void setAutoSync(boolean autoSync) {
        // Each call starts a separate coroutine in viewModelScope. Repeated calls are not merged
        // or cancelled here.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> FavoriteCardsLoadCoroutine.INSTANCE.invoke(this, autoSync, continuation), 3);
    }

    public final void removeCard(String number) {
        // number is passed through without any check.
        kotlinx.coroutines.Job job = DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> new FavoriteCardSaveJob(this, number).invoke(scope, continuation), 3);
        // removeResult tells the screens that the removal has finished (FALSE only when cancelled;
        // a failure itself arrives on cards as a ViewModelException).
        job.invokeOnCompletion(cause -> {
            removeResult.postValue(Boolean.valueOf(cause == null));
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Posted when a save (saveCard) has finished: FALSE only when cancelled (errors arrive on cards). */
    public final MutableLiveData saveResult = new MutableLiveData();
    /** Posted when a removal (removeCard) has finished: FALSE only when cancelled (errors arrive on cards). */
    public final MutableLiveData removeResult = new MutableLiveData();

    /**
     * Adds or updates a favourite card (number, name, colour) on the server; the list is then loaded
     * again (addFavoriteCardAction) and saveResult posted.
     */
    public final void saveCard(ru.cyvezo.transport.api.models.favorite.FavoriteCardItem item) {
        kotlinx.coroutines.Job job = DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> app.ui.AddFavoriteCardActionKt.addFavoriteCardAction((kotlinx.coroutines.CoroutineScope) scope, this, item, continuation), 3);
        job.invokeOnCompletion(cause -> {
            saveResult.postValue(Boolean.valueOf(cause == null));
            return kotlin.Unit.INSTANCE;
        });
    }
}

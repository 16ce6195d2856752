package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.WorkersHolder;
import ru.cyvezo.transport.api.models.card.SectorOperationInfo;

import androidx.lifecycle.ViewModelKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Holds the card balance for its screen.
 */
public final class CardBalanceFragmentViewModel extends ViewModel {
    public final MutableLiveData balance;
    public final WorkersHolder cityExport;

    public CardBalanceFragmentViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
        // Null until a balance is set; observers must handle that first value.
        this.balance = new MutableLiveData(null);
    }

    /**
     * The operation found on a sector when the card was read (pending, paid or written), fetched
     * from the server: an OperationItem, or the Throwable that stopped the fetch.
     */
    public final MutableLiveData operationResult = new MutableLiveData();
    /** The sector whose operation operationResult holds. */
    public int operationSector;

    /**
     * Fetches the operation [info] names for [sector] of the card [cardNumber] and posts it to
     * operationResult, where the balance step shows its result sheet.
     */
    public final void completeOperation(String cardNumber, int sector, SectorOperationInfo info) {
        Integer operationId = info.getOperationId();
        if (operationId == null) {
            return;
        }
        operationSector = sector;
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new FetchOperation(this, operationId.intValue(), null));
    }

    /** The page of [sector] was shown: its pending operation is fetched the same way. */
    public final Object loadSectorOperations(SectorOperationInfo info, String cardNumber, int sector, Continuation<? super Unit> continuation) {
        completeOperation(cardNumber, sector, info);
        return Unit.INSTANCE;
    }

    /** The fetch of one operation (OperationsController.runOperation) as a coroutine. */
    private static final class FetchOperation extends SuspendLambda implements Function2<Object, Object, Object> {
        private final CardBalanceFragmentViewModel model;
        private final int operationId;
        private int label;

        FetchOperation(CardBalanceFragmentViewModel model, int operationId, Continuation<?> completion) {
            super(2, (Continuation<Object>) completion);
            this.model = model;
            this.operationId = operationId;
        }

        @Override
        public Continuation create(Object value, Continuation completion) {
            return new FetchOperation(model, operationId, completion);
        }

        @Override
        public Object invoke(Object scope, Object completion) {
            return ((FetchOperation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public Object invokeSuspend(Object result) {
            try {
                if (label == 0) {
                    ResultKt.throwOnFailure(result);
                    label = 1;
                    result = model.cityExport.operationsController.runOperation(operationId, this);
                    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return result;
                    }
                } else {
                    ResultKt.throwOnFailure(result);
                }
                model.operationResult.setValue(result);
            } catch (Throwable e) {
                model.operationResult.setValue(e);
            }
            return Unit.INSTANCE;
        }
    }
}

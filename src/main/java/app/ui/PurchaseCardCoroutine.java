package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.news.sync.CardCommands;
import app.news.sync.CardSession;
import app.news.sync.Marker;
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem;
import ru.cyvezo.transport.fragment.PurchaseFragmentViewModel;

/**
 * The purchase the purchase screen launches in its view model's scope: purchaseCard
 * (PurchaseCardCoroutine.kt) with the card data of the card steps. The marker is the card session
 * the number step handed over (a CardSession, or null), label the card id it knows the card by.
 */
public final class PurchaseCardCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    private final PurchaseFragmentViewModel model;
    private final Marker marker;
    private final String cardId;
    private final int sector;
    private final int type;
    private final int series;
    private final PaymethodItem paymethod;
    private final int price;
    private final boolean remember;
    private final CardCommands commands;
    private final String cardNumber;
    private int label;

    public PurchaseCardCoroutine(PurchaseFragmentViewModel model, Marker marker, String cardId, int sector, int type,
            int series, PaymethodItem paymethod, int price, boolean remember, CardCommands commands, String cardNumber,
            Continuation completion) {
        super(2, completion);
        this.model = model;
        this.marker = marker;
        this.cardId = cardId;
        this.sector = sector;
        this.type = type;
        this.series = series;
        this.paymethod = paymethod;
        this.price = price;
        this.remember = remember;
        this.commands = commands;
        this.cardNumber = cardNumber;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PurchaseCardCoroutine(model, marker, cardId, sector, type, series, paymethod, price, remember,
                commands, cardNumber, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PurchaseCardCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                // CardSession is the one kind of Marker there is.
                if (PurchaseCardCoroutineKt.purchaseCard(model, (CardSession) marker, cardId, sector, type, series,
                        paymethod, price, remember, commands, cardNumber, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body for the view model's color map. invoke builds a fresh copy and runs invokeSuspend
 * straight through with no suspension. The map is read during the loop and replaced once at the
 * end, so the order of profiles does not change the result.
 */
package app.ui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import ru.cyvezo.transport.api.models.card.CardProfileColor;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import ru.cyvezo.transport.virtualcard.CardColor;
import ru.cyvezo.transport.virtualcard.CardProfile;

/**
 * Coroutine body that maps each profile's color id to its CardColor and publishes the map back to
 * issuePricesLive, which then holds only the colors that the profiles use.
 */
public final class VirtualCardColorsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VirtualCardViewModel model;

    public VirtualCardColorsLoader(VirtualCardViewModel model, Continuation continuation) {
        super(2, continuation);
        this.model = model;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new VirtualCardColorsLoader(model, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        VirtualCardColorsLoader loader = (VirtualCardColorsLoader) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Starts empty, so a null profile list, or profiles whose colors are all absent from the
        // map, sets issuePricesLive to an empty map.
        Map<Integer, CardColor> colorsById = new HashMap<>();
        VirtualCardViewModel model = this.model;
        List list = (List) model.getProfilesLive().getValue();
        if (list != null) {
            for (CardProfile profile : (List<CardProfile>) list) {
                // A profile whose color cannot be resolved is skipped.
                try {
                    CardProfileColor color = profile.getColor();
                    Integer num;
                    if (color != null) {
                        int id = color.getId();
                        num = new Integer(id);
                    } else {
                        num = null;
                    }
                    if (num != null) {
                        // A null map or a missing id drops that profile's color, and profiles
                        // sharing an id keep one entry. E.g. map {1: A, 2: B, 3: C} and profile
                        // colors 2, 2 and none give {2: B}.
                        CardColor cardColor = model.getIssuePricesLive().getValue() != null ? model.getIssuePricesLive().getValue().get(num) : null;
                        if (cardColor != null) {
                            colorsById.put(num, cardColor);
                        }
                    }
                } catch (Exception ignored) {}
            }
        }
        // Written with setValue outside the try, so this must run on the main thread and a failure
        // here is not swallowed.
        model.getIssuePricesLive().setValue(new HashMap<>(colorsById));
        return Unit.INSTANCE;
    }
}

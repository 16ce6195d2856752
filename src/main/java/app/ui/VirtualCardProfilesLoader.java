/*
 * Rebuilds, as a coroutine body, the status map for the user's virtual cards in the current
 * region. It reads the "virtual-card-user-set" setting from the group derived from the region
 * group and region, and splits it on "|". It then asks the card worker for each card's profile
 * status and publishes a new map through the view model's status LiveData. A missing setting
 * yields an empty map.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import app.common2.SettingsStore;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import ru.cyvezo.transport.utils.SettingsKeys;

public final class VirtualCardProfilesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VirtualCardViewModel viewModel;

    public VirtualCardProfilesLoader(VirtualCardViewModel virtualCardViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = virtualCardViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new VirtualCardProfilesLoader(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates a fresh loader bound to the given continuation, runs its body directly, and
        // returns Unit.
        VirtualCardProfilesLoader loader = (VirtualCardProfilesLoader) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);

        HashMap newStatusMap = new HashMap();

        String groupName = SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region);
        String userSetString = SettingsStore.getString(groupName, "virtual-card-user-set", null);
        // For example, "a|b" gives the entries "a" and "b"; a repeated card id keeps only one key,
        // holding the status from its last occurrence.
        Collection cards = (userSetString != null) ? (Collection) StringsKt.split(userSetString, new String[]{"|"}, false, 0) : EmptyList.INSTANCE;

        Iterator cardsIterator = new ArrayList(cards).iterator();
        while (cardsIterator.hasNext()) {
            String card = (String) cardsIterator.next();
            int status = viewModel.cityExport.virtualCipurseCardWorker.getCardProfileInfo(card);
            newStatusMap.put(card, Integer.valueOf(status));
        }
        // LiveData.setValue must be called on the main thread, so this body has to run on a main
        // dispatcher; the whole map is replaced, not merged.
        viewModel.getStatusMapLive().setValue(newStatusMap);
        return Unit.INSTANCE;
    }
}

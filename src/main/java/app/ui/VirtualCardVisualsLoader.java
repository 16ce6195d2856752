/*
 * Rebuilds, as a coroutine body, the visual-info map for the user's virtual cards in the current
 * region. The card ids come from the "virtual-card-user-set" setting in the group for the current
 * region group and region, split on "|". Each id is looked up with the card worker's
 * getCardVisualInfo, and the finished map replaces the one in the view model's card LiveData.
 * Without the setting, an empty map is published.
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

public final class VirtualCardVisualsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VirtualCardViewModel viewModel;

    public VirtualCardVisualsLoader(VirtualCardViewModel virtualCardViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = virtualCardViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new VirtualCardVisualsLoader(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates a fresh loader bound to the given continuation and runs its body directly,
        // returning Unit.
        VirtualCardVisualsLoader loader = (VirtualCardVisualsLoader) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);

        HashMap newVisualsMap = new HashMap();

        String groupName = SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region);
        String userSetString = SettingsStore.getString(groupName, "virtual-card-user-set", null);
        // For example, "x|y|x" gives three entries but only two keys, and the second lookup of x
        // overwrites the first.
        Collection cards = (userSetString != null) ? (Collection) StringsKt.split(userSetString, new String[]{"|"}, false, 0) : EmptyList.INSTANCE;

        Iterator cardsIterator = new ArrayList(cards).iterator();
        while (cardsIterator.hasNext()) {
            String card = (String) cardsIterator.next();
            Object visual = viewModel.cityExport.virtualCipurseCardWorker.getCardVisualInfo(card);
            newVisualsMap.put(card, visual);
        }
        // setValue only works on the main thread, so this body must be dispatched there; readers
        // see the new map in one step.
        viewModel.getCardMapLive().setValue(newVisualsMap);
        return Unit.INSTANCE;
    }
}

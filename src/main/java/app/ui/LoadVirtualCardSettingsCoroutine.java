/*
 * Rebuilds the view model's card map from stored settings. It reads the stored virtual-card set
 * for the current region group and region, splits it into card ids, and maps each id to the card
 * worker's visual info. The whole map is then published to the view model's card map LiveData.
 * create binds a fresh instance to the same view model, and invoke runs its body once with no
 * suspension.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.common2.SettingsStore;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.text.StringsKt;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import ru.cyvezo.transport.utils.SettingsKeys;

public final class LoadVirtualCardSettingsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VirtualCardViewModel viewModel;

    public LoadVirtualCardSettingsCoroutine(VirtualCardViewModel virtualCardViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = virtualCardViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadVirtualCardSettingsCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadVirtualCardSettingsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        HashMap hashMap = new HashMap();
        // The settings key comes from the region group and region. A missing value comes back as
        // null, which leads to an empty list below.
        String q = SettingsStore.getString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(SettingsStore.regionGroup, SettingsStore.region), "virtual-card-user-set", null);
        // The stored set is a "|"-separated list of card ids
        Collection c0 = q != null ? (Collection) StringsKt.split(q, new String[]{"|"}, false, 0) : EmptyList.INSTANCE;
        // A repeated id overwrites its earlier entry, so the map holds one entry per distinct id.
        for (String str2 : new ArrayList<String>(c0)) {
            hashMap.put(str2, this.viewModel.cityExport.virtualCipurseCardWorker.getCardVisualInfo(str2));
        }
        // Replaces the whole map, so ids missing from settings drop out. With nothing stored it
        // publishes an empty map.
        this.viewModel.getCardMapLive().setValue(hashMap);
        return Unit.INSTANCE;
    }
}

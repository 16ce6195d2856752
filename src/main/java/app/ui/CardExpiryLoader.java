/*
 * Builds a map from each stored virtual card identifier to the result of checking that card's
 * expiry date, then publishes the map to the view model's cardNumberLive. The identifiers come
 * from one settings string, found under a group name built from the current region group and
 * region, with the identifiers separated by "|". The coroutine body runs start to finish without
 * suspending. create and invoke only rebuild the lambda around the same view model and call
 * invokeSuspend.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import app.common2.RegionSettings;
import app.ui2.SettingsStore;

import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import ru.cyvezo.transport.utils.SettingsKeys;
import ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker;

public final class CardExpiryLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final VirtualCardViewModel viewModel;

    public CardExpiryLoader(VirtualCardViewModel viewModel, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CardExpiryLoader(viewModel, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((CardExpiryLoader) create((kotlinx.coroutines.CoroutineScope) value, ( kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the coroutine was resumed with a failure, so no card is read
        // on a failed start.
        kotlin.ResultKt.throwOnFailure(result);
        HashMap map = new HashMap();
        String str = "virtual-card-user-set";
        // The group name depends on RegionSettings.regionGroup and RegionSettings.region, so cards
        // saved under another region are not read here.
        String value = SettingsStore.getString(SettingsKeys.INSTANCE.getRegionalVCardGroupName(RegionSettings.regionGroup, RegionSettings.region), str, null);
        // A null setting falls back to EmptyList.INSTANCE instead of being split on "|". The ArrayList copy
        // is what gets iterated.
        Iterator it = new ArrayList(value != null ? (Collection) kotlin.text.StringsKt.split(value, new String[]{"|"}, false, 0) : kotlin.collections.EmptyList.INSTANCE).iterator();
        // Example: a stored "A|B" gives two iterations, so the map ends with keys "A" and "B",
        // each mapped to its own cardExpDateValid result.
        while (it.hasNext()) {
            String str2 = (String) it.next();
            // Any exception while reading or checking one card is swallowed. That card is left out
            // of the map while the others are still added.
            try {
                VirtualCipurseCardWorker mCipurseWorker = this.viewModel.cardServices.cipurseWorker;
                map.put(str2, mCipurseWorker.cardExpDateValid(mCipurseWorker.getCardExpdate(str2)));
            } catch (Exception unused) {
            }
        }
        // The map is published even when it is empty, as happens when no setting is stored or
        // every lookup fails. It replaces the previous value.
        this.viewModel.cardNumberLive.setValue(map);
        return kotlin.Unit.INSTANCE;
    }
}

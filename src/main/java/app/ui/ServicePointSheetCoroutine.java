/*
 * Replaces whatever bottom sheet the map screen shows with a service-point sheet for the given
 * tag. It first dismisses the sheet held in mapState. It then reads features and groups from the
 * map view model's current map item, falling back to empty lists when the item or a list is null.
 * The tag, those lists, the last known location and the root view's height go into a new
 * ServicePointBottomSheet. That sheet is stored in mapState and shown through the fragment
 * manager. mapState is the state shared with other map code, and writing it before show lets the
 * next call close this sheet. The body runs straight through without suspending.
 */
package app.ui;

import android.location.Location;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.api.models.map.MapItem;
import ru.cyvezo.transport.api.models.map.MapTag;

public final class ServicePointSheetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MapFragment2 fragment;
    public final MapTag tag;

    public ServicePointSheetCoroutine(MapFragment2 mapFragment, MapTag mapTag, Continuation continuation) {
        super(2, continuation);
        this.fragment = mapFragment;
        this.tag = mapTag;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ServicePointSheetCoroutine(this.fragment, this.tag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ServicePointSheetCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MapFragment2 mapFragment2 = this.fragment;
        mapFragment2.getClass();
        MapTag mapTag = this.tag;
        Intrinsics.checkNotNullParameter(mapTag, "tag");
        // mapState holds the current sheet of any kind, so dismissing it keeps sheets from
        // stacking.
        BottomSheetDialogFragment bottomSheetDialogFragment = mapFragment2.mapState;
        if (bottomSheetDialogFragment != null) {
            bottomSheetDialogFragment.dismiss();
        }
        // Before a map item loads, getValue returns null and the sheet gets an empty feature list.
        MapItem mapItem = (MapItem) mapFragment2.getMapViewModel().mapItem.getValue();
        EmptyList emptyLists = EmptyList.INSTANCE;
        List features;
        if (mapItem == null || (features = mapItem.getFeatures()) == null) {
            features = emptyLists;
        }
        // Groups fall back to an empty list the same way as features.
        MapItem mapItem2 = (MapItem) mapFragment2.getMapViewModel().mapItem.getValue();
        List groups;
        if (mapItem2 == null || (groups = mapItem2.getGroups()) == null) {
            groups = emptyLists;
        }
        // Passed as it stands, with no check.
        Location location = mapFragment2.lastLocation;
        View view = mapFragment2.root;
        // A null root skips the sheet entirely and throws at the end.
        if (view != null) {
            ServicePointBottomSheet servicePointBottomSheetDialogFragment = new ServicePointBottomSheet(mapTag, features, groups, location, view.getHeight());
            // Recorded before show, so a later call can dismiss it.
            mapFragment2.mapState = servicePointBottomSheetDialogFragment;
            FragmentManager fragmentManager = mapFragment2.mFragmentManager;
            if (fragmentManager != null) {
                servicePointBottomSheetDialogFragment.show(fragmentManager, "ServicePointBottomSheetDialogFragment");
                return Unit.INSTANCE;
            }
            // Reached only when the fragment manager is null.
            Intrinsics.throwUninitializedPropertyAccessException("mFragmentManager");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }
}

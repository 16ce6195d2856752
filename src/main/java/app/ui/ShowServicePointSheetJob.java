/*
 * A coroutine body that replaces MapFragment's current info sheet with a ServicePointBottomSheet
 * for one tag. It reads the current map item's features and groups, the fragment's last location
 * and the height of the root view, then shows the sheet and records it in fragment.infoHolder so
 * the next run can dismiss it. invoke runs the body directly through a fresh copy, and the body
 * never suspends.
 */
package app.ui;

import android.location.Location;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import ru.cyvezo.transport.api.models.map.MapItem;
import ru.cyvezo.transport.api.models.map.MapTag;

public final class ShowServicePointSheetJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MapFragment fragment;
   public final MapTag tag;

   public ShowServicePointSheetJob(MapFragment fragment, MapTag tag, Continuation completion) {
      super(2, completion);
      this.fragment = fragment;
      this.tag = tag;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ShowServicePointSheetJob(this.fragment, this.tag, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ShowServicePointSheetJob job = (ShowServicePointSheetJob) this.create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      MapFragment fragment = this.fragment;
      // Throws NullPointerException at once if the fragment is null.
      fragment.getClass();
      MapTag tag = this.tag;
      Intrinsics.checkNotNullParameter(tag, "tag");
      BottomSheetDialogFragment infoHolder = fragment.infoHolder;
      // Dismisses the previously shown sheet so that only one info sheet is open at a time.
      if (infoHolder != null) {
         infoHolder.dismiss();
      }

      MapItem item = (MapItem) fragment.getMapViewModel().mapItem.getValue();
      EmptyList empty = EmptyList.INSTANCE;
      List features;
      // A missing map item or a null feature list becomes an empty list, so the sheet always
      // receives a non-null list. Groups below get the same treatment.
      if (item == null || (features = item.getFeatures()) == null) {
         features = empty;
      }

      MapItem item1 = (MapItem) fragment.getMapViewModel().mapItem.getValue();
      List groups;
      if (item1 == null || (groups = item1.getGroups()) == null) {
         groups = empty;
      }

      Location location = fragment.lastLocation;
      View root = fragment.root;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }

      // The root view's current height in pixels, passed to the sheet. It is 0 if the root has not
      // been laid out.
      int height = root.getHeight();
      ServicePointBottomSheet sheet = new ServicePointBottomSheet(tag, features, groups, location, height);
      // Stored before showing, so the next run of this job can dismiss this sheet.
      fragment.infoHolder = sheet;
      FragmentManager fragmentManager = fragment.mFragmentManager;
      if (fragmentManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mFragmentManager");
         throw null;
      }

      sheet.show(fragmentManager, "ServicePointBottomSheetDialogFragment");
      return Unit.INSTANCE;
   }
}

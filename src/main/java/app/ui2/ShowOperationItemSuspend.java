/*
 * Shows one already-loaded operation in NewMainActivity. invokeSuspend clears the snackbar,
 * toolbar mode, blue background and sheets. It then creates an OperationFragment from the
 * OperationItem and $sourceTitle and adds it to the content container, hiding the operations list
 * first when that list is visible. The toolbar gets the operation title and a subtitle formatted
 * with the operation id. create stores the coroutine scope in L$0, and the error path reads it so
 * that failures reach handleError only while that scope is active.
 */
package app.ui2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentController;

import app.ui.OperationFragment;
import app.ui.OperationsListFragment;

import app.host.session.DimensionUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import java.util.Arrays;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.NewMainActivity;
import ru.cyvezo.transport.api.models.operation.OperationItem;

public final class ShowOperationItemSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Holds the CoroutineScope passed to create; invokeSuspend reads it for the active check on
    * failure.
    */
   public Object L$0;
   public final NewMainActivity this$0;
   /**
    * Supplies the id and data for the new fragment and the subtitle; if it is null, getId throws
    * inside the try and control goes to the error path.
    */
   public final OperationItem $operation;
   public final String $sourceTitle;

   public ShowOperationItemSuspend(NewMainActivity activity, OperationItem operation, String sourceTitle, Continuation continuation) {
      super(2, continuation);
      this.this$0 = activity;
      this.$operation = operation;
      this.$sourceTitle = sourceTitle;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      ShowOperationItemSuspend suspend = new ShowOperationItemSuspend(this.this$0, this.$operation, this.$sourceTitle, continuation);
      // Unlike the news steps, this one keeps the scope value, because its error path needs it.
      suspend.L$0 = value;
      return suspend;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ShowOperationItemSuspend suspend = (ShowOperationItemSuspend) this.create(scope, (Continuation) continuation);
      suspend.invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      OperationItem operation = this.$operation;
      // create must have received a CoroutineScope as its value; this cast sits outside the try.
      CoroutineScope scope = (CoroutineScope) this.L$0;
      NewMainActivity activity = this.this$0;
      activity.dismissSnackbar();
      activity.setToolbarMode(activity.homeToolbarMode, null);
      activity.getBlueBG().setVisibility(8);
      BottomSheetDialogFragment drawerSheet = activity.drawerSheet;
      if (drawerSheet != null && drawerSheet.isVisible()) {
         drawerSheet.dismiss();
      }

      try {
         activity.runOnUi();
      } catch (Exception e) {
      }

      activity.dismissAllSheets();
      try {
         // false is passed as the last argument, where ShowOperationSuspend passes its
         // $fromHistory flag.
         activity.ticketFragment = new OperationFragment(operation.getId(), operation, this.$sourceTitle, false);
         OperationsListFragment accountFragment = activity.accountFragment;
         androidx.fragment.app.FragmentActivity fragments = activity;
         // A visible list is hidden, not replaced, so it stays attached under the operation.
         if (accountFragment != null && accountFragment.isVisible()) {
            // the operations list stays in place under the operation
            FragmentTransaction transaction = fragments.getSupportFragmentManager().beginTransaction();
            // The operation slides in from the left, and the hidden list gets no animation.
            transaction.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim);
            transaction.hide(activity.accountFragment);
            transaction.add(androidx.biometric.R.id.content, activity.ticketFragment, "operation_fragment");
            transaction.commit();
         } else {
            FragmentTransaction transaction = fragments.getSupportFragmentManager().beginTransaction();
            // With no visible list the fragment is still added rather than replaced, so anything
            // already in the container stays underneath.
            transaction.add(androidx.biometric.R.id.content, activity.ticketFragment, "operation_fragment");
            transaction.commit();
         }

         activity.setHomeAsUpEnabled(true);
         String title = activity.getString(R.string.appBarTitleOperation);
         String subtitleFormat = activity.getString(R.string.appbarSubtitleOperation);
         // The id fills the format's single argument. For example, id 42 with a format holding one
         // integer placeholder puts 42 in that spot.
         String subtitle = String.format(subtitleFormat, Arrays.copyOf(new Object[]{Integer.valueOf(operation.getId())}, 1));
         NewMainActivity.updateToolbar(8, title, subtitle, activity, false);
      } catch (Exception e) {
         // handleError runs only when DimensionUtils.isActive reports true for the scope's
         // context; otherwise the exception is dropped.
         if (DimensionUtils.isActive(scope.getCoroutineContext())) {
            activity.handleError(e);
         }
      }

      return Unit.INSTANCE;
   }
}

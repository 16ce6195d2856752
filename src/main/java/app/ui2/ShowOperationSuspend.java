/*
 * Opens an operation by id in NewMainActivity when only the id is at hand. After clearing the
 * snackbar, toolbar mode and blue background, refreshing state and closing sheets, invokeSuspend
 * builds an OperationFragment from the id and $fromHistory and replaces the content container with
 * it. It then sets the operation title and an id subtitle. Failures take one of two routes: a
 * StatusException with statusCode 7 leads to selectDefaultTab or loadServices depending on three
 * FeatureFlags, and any other exception goes to handleError, but only while the scope in L$0 is
 * active.
 */
package app.ui2;

import androidx.biometric.R;
import androidx.fragment.app.FragmentTransaction;

import app.ui.OperationFragment;

import app.card.error.StatusException;

import app.common2.FeatureFlags;

import app.host.session.DimensionUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import java.util.Arrays;

import ru.cyvezo.transport.activity.NewMainActivity;

public final class ShowOperationSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * CoroutineScope handed to create; it is used only for the active check on failure.
    */
   public Object L$0;
   public final NewMainActivity this$0;
   public final int $operationId;
   /**
    * Passed to the fragment as its last constructor argument.
    */
   public final boolean $fromHistory;

   public ShowOperationSuspend(NewMainActivity activity, int operationId, boolean fromHistory, Continuation continuation) {
      super(2, continuation);
      this.this$0 = activity;
      this.$operationId = operationId;
      this.$fromHistory = fromHistory;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      ShowOperationSuspend suspend = new ShowOperationSuspend(this.this$0, this.$operationId, this.$fromHistory, continuation);
      suspend.L$0 = value;
      return suspend;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ShowOperationSuspend suspend = (ShowOperationSuspend) this.create(scope, (Continuation) continuation);
      suspend.invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int operationId = this.$operationId;
      CoroutineScope scope = (CoroutineScope) this.L$0;
      NewMainActivity activity = this.this$0;
      activity.dismissSnackbar();
      activity.setToolbarMode(activity.homeToolbarMode, null);
      activity.getBlueBG().setVisibility(8);
      // refreshState runs here, before the sheets close; ShowOperationItemSuspend does not call
      // it.
      activity.refreshState();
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
         // Both the operation item and the source title are null, so the fragment gets only the id
         // and the flag.
         activity.ticketFragment = new OperationFragment(operationId, null, null, this.$fromHistory);
         FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
         // replace, not add, so any list already in the content container is removed.
         transaction.replace(R.id.content, activity.ticketFragment, "operation_fragment");
         transaction.commit();
         activity.setHomeAsUpEnabled(true);
         String title = activity.getString(ru.cyvezo.transport.R.string.appBarTitleOperation);
         String subtitleFormat = activity.getString(ru.cyvezo.transport.R.string.appbarSubtitleOperation);
         // Same subtitle build as in ShowOperationItemSuspend, using the id field directly.
         String subtitle = String.format(subtitleFormat, Arrays.copyOf(new Object[]{Integer.valueOf(operationId)}, 1));
         NewMainActivity.updateToolbar(8, title, subtitle, activity, false);
      } catch (Exception e) {
         // Only a StatusException with statusCode 7 is routed here. Every other exception,
         // including a StatusException with another code, falls to the handleError branch.
         if (e instanceof StatusException && ((StatusException) e).statusCode == 7) {
            // By precedence this reads as (neither mode zero nor mode one enabled) or sync not
            // allowed. For example, mode one on with sync allowed gives false and calls
            // loadServices, while sync not allowed always selects the default tab.
            if (!FeatureFlags.isCardModeZeroEnabled() && !FeatureFlags.isCardModeOneEnabled() || !FeatureFlags.isCardSyncAllowed()) {
               activity.selectDefaultTab();
            } else {
               activity.loadServices();
            }
         } else if (DimensionUtils.isActive(scope.getCoroutineContext())) {
            activity.handleError(e);
         }
      }

      return Unit.INSTANCE;
   }
}

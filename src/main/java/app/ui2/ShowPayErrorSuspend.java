/*
 * Shows a PayErrorFragment in FastPayActivity's content under a colored toolbar. The fragment is
 * stored in receiptFragment and the up arrow is turned off. The title depends on the type of the
 * operation in the shared card view model: type 0 picks the add title and any other type the
 * change title. Exceptions in these steps are caught and dropped, so a failing step leaves the
 * screen as far as it got.
 */
package app.ui2;

import androidx.fragment.app.FragmentTransaction;

import app.ui.PayErrorFragment;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import ru.cyvezo.transport.api.models.card.CardOperationItem;

public final class ShowPayErrorSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   public final FastPayActivity this$0;

   public ShowPayErrorSuspend(FastPayActivity activity, Continuation continuation) {
      super(2, continuation);
      this.this$0 = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ShowPayErrorSuspend(this.this$0, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ShowPayErrorSuspend suspend = (ShowPayErrorSuspend) this.create(scope, (Continuation) continuation);
      suspend.invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      FastPayActivity activity = this.this$0;
      activity.setToolbarMode(activity.MODE_COLORED_TOOLBAR, null);
      try {
         activity.receiptFragment = new PayErrorFragment();
         FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
         // The error screen slides in from the left, and whatever it replaces gets no animation.
         transaction.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim);
         transaction.replace(androidx.biometric.R.id.content, activity.receiptFragment, "pay_error_fragment");
         transaction.commit();
         activity.setHomeUpEnabled(false);
         CardOperationItem operationItem = activity.getSharedCardInfoViewModel().operation;
         String title;
         // Example: type 0 shows appBarTitleOperationAdd, and type 1 or any other value shows
         // appBarTitleOperationChange. A null operation throws here after the fragment was already
         // committed and leaves the title unchanged.
         if (operationItem.getType() == 0) {
            title = activity.getString(R.string.appBarTitleOperationAdd);
         } else {
            title = activity.getString(R.string.appBarTitleOperationChange);
         }

         activity.setToolbarTitle(title, null, false);
      } catch (Exception e) {
      }

      return Unit.INSTANCE;
   }
}

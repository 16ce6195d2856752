/*
 * Shows the payment page in FastPayActivity when the shared card view model holds a created
 * operation with a URL. invokeSuspend first turns loading off, then reads createdOperation. With a
 * URL, it switches to a white toolbar and replaces the content with a PayWebFragment titled for
 * payment. Without one, it launches ResetStateJob in the activity's lifecycle scope. Any exception
 * in that block calls reloadData instead.
 */
package app.ui2;

import androidx.fragment.app.FragmentTransaction;

import app.ui.PayWebFragment;

import app.host.session.DimensionUtils;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import ru.cyvezo.transport.api.models.card.CardCreatedOperation;

public final class ShowPaySuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   public final FastPayActivity this$0;

   public ShowPaySuspend(FastPayActivity activity, Continuation continuation) {
      super(2, continuation);
      this.this$0 = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ShowPaySuspend(this.this$0, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ShowPaySuspend suspend = (ShowPaySuspend) this.create(scope, (Continuation) continuation);
      suspend.invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      FastPayActivity activity = this.this$0;
      // Loading is turned off before the branch, so it is off on the web, reset and reload paths
      // alike.
      activity.setLoading(false);
      try {
         CardCreatedOperation createdOperation = activity.getSharedCardInfoViewModel().createdOperation;
         // A null operation and a null URL both count as missing and take the reset path.
         if ((createdOperation != null ? createdOperation.getUrl() : null) != null) {
            activity.setToolbarMode(activity.MODE_WHITE_TOOLBAR, null);
            // Stored in webFragment and committed with replace, which clears the content container
            // for the payment page.
            activity.webFragment = new PayWebFragment();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim);
            transaction.replace(androidx.biometric.R.id.content, activity.webFragment, "pay_fragment");
            transaction.commit();
            activity.setHomeUpEnabled(false);
            String title = activity.getString(R.string.appBarTitlePay);
            activity.setToolbarTitle(title, null, false);
         } else {
            // no payment page to show
            DimensionUtils.launch$default(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new ResetStateJob(activity, null), 3);
         }
      } catch (Exception e) {
         // Unlike the other FastPayActivity steps, a failure here is not just dropped; it calls
         // reloadData.
         activity.reloadData();
      }

      return Unit.INSTANCE;
   }
}

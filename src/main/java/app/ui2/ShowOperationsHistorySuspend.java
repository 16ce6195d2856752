/*
 * Shows the operations list for the card held in FastPayActivity's shared view model. If $animated
 * is set and a visible operation fragment sits over a hidden list, invokeSuspend removes the
 * operation and shows the existing list again. In every other case it builds a new
 * OperationsListFragment for the card number and replaces the content with it. Both paths turn on
 * the up arrow and set the history title, with the abbreviated card number as subtitle. Any
 * exception in these steps is caught and dropped.
 */
package app.ui2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentController;

import app.ui.OperationFragment;
import app.ui.OperationsListFragment;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import app.common2.SettingsStore2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;

public final class ShowOperationsHistorySuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   public final FastPayActivity this$0;
   /**
    * Decides whether a hidden list may be reused, and picks the animation pair used when a new
    * list is built.
    */
   public final boolean $animated;

   public ShowOperationsHistorySuspend(FastPayActivity activity, boolean animated, Continuation continuation) {
      super(2, continuation);
      this.this$0 = activity;
      this.$animated = animated;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ShowOperationsHistorySuspend(this.this$0, this.$animated, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ShowOperationsHistorySuspend suspend = (ShowOperationsHistorySuspend) this.create(scope, (Continuation) continuation);
      suspend.invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      FastPayActivity activity = this.this$0;
      activity.setToolbarMode(activity.MODE_WHITE_TOOLBAR, null);
      androidx.fragment.app.FragmentActivity fragments = activity;
      // Kept in a local for the exit animation of the animated replace below.
      int slideInRight = R.anim.fragment_transition_slide_in_right;
      boolean animated = this.$animated;
      try {
         OperationFragment cardFragment;
         OperationsListFragment statusFragment;
         // All four checks must hold: animated is true, cardFragment exists and is visible, and
         // statusFragment exists and is hidden. The assignments inside the condition read each
         // field once.
         if (animated && (cardFragment = activity.cardFragment) != null && cardFragment.isVisible()
               && (statusFragment = activity.statusFragment) != null && statusFragment.isHidden()) {
            FragmentTransaction transaction = fragments.getSupportFragmentManager().beginTransaction();
            // The removed operation fragment exits with slide-in-right, while the shown list gets
            // no animation.
            transaction.setCustomAnimations(R.anim.fragment_transition_without_anim, R.anim.fragment_transition_slide_in_right);
            transaction.remove(activity.cardFragment);
            transaction.show(activity.statusFragment);
            transaction.commit();
         } else {
            // The new list is built for the current card number and stored in statusFragment, so a
            // later animated call can find it hidden and reuse it.
            activity.statusFragment = new OperationsListFragment(activity.getSharedCardInfoViewModel().cardNumber);
            FragmentTransaction transaction = fragments.getSupportFragmentManager().beginTransaction();
            // Example: animated false gives an enter of slide-in-top and an exit with no
            // animation. Animated true, reached here only when no reusable list was found, gives
            // an enter with no animation and an exit of slide-in-right.
            transaction.setCustomAnimations(!animated ? R.anim.fragment_transition_slide_in_top : R.anim.fragment_transition_without_anim,
                  !animated ? R.anim.fragment_transition_without_anim : slideInRight);
            transaction.replace(androidx.biometric.R.id.content, activity.statusFragment, "operations_list_fragment");
            transaction.commit();
         }

         activity.setHomeUpEnabled(true);
         String title = activity.getString(R.string.appBarTitleOperationsHistory);
         activity.setToolbarTitle(title, SettingsStore2.abbreviate(activity.getSharedCardInfoViewModel().cardNumber, false), false);
      } catch (Exception e) {
      }

      return Unit.INSTANCE;
   }
}

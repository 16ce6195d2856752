/*
 * Runs a one-shot step on a NewMainActivity that brings the screen back to the news list.
 * invokeSuspend first clears the snackbar, toolbar mode, blue background and any open sheets. It
 * then does one of two things: if a news detail is visible over a hidden list, it removes the
 * detail and shows that list again; otherwise it builds a new list fragment and replaces the
 * content with it. Both paths end with the up arrow off and the news title in the toolbar. create
 * and invoke only copy the captured activity into a fresh instance and run it at once.
 */
package app.ui2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui.NewsDetailFragment;
import app.ui.NewsListFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.NewMainActivity;

public final class ReturnToNewsSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * The activity whose fields and fragments every step reads and changes; it is the only state
    * this instance holds.
    */
   public final NewMainActivity this$0;

   public ReturnToNewsSuspend(NewMainActivity activity, Continuation continuation) {
      super(2, continuation);
      this.this$0 = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // The value argument is dropped and only the activity carries over, so each run starts from
      // the same captured state.
      return new ReturnToNewsSuspend(this.this$0, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // invokeSuspend is run straight through and its result is not checked; Unit is returned
      // either way.
      ReturnToNewsSuspend suspend = (ReturnToNewsSuspend) this.create(scope, (Continuation) continuation);
      suspend.invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      NewMainActivity activity = this.this$0;
      activity.dismissSnackbar();
      activity.setToolbarMode(activity.homeToolbarMode, null);
      // 8 is View.GONE, so the blue background is taken out of the layout, not just made
      // invisible.
      activity.getBlueBG().setVisibility(8);
      try {
         // Any exception from runOnUi is caught and ignored, so the sheet and fragment steps below
         // still run.
         activity.runOnUi();
      } catch (Exception e) {
      }

      BottomSheetDialogFragment drawerSheet = activity.drawerSheet;
      // dismiss is called only when a drawer sheet exists and is showing.
      if (drawerSheet != null && drawerSheet.isVisible()) {
         drawerSheet.dismiss();
      }

      activity.dismissAllSheets();
      NewsListFragment settingsFragment = activity.settingsFragment;
      FragmentManager fragments = activity.getSupportFragmentManager();
      // The fast path needs a list fragment, a detail fragment and the list hidden.
      // ShowNewsSuspend leaves exactly this state when it adds a detail over a visible list.
      if (settingsFragment != null && activity.operationsFragment != null && settingsFragment.isHidden()) {
         NewsDetailFragment operationsFragment = activity.operationsFragment;
         if (operationsFragment.isVisible()) {
            // back from a news item to the list that is still there
            FragmentTransaction transaction = fragments.beginTransaction();
            // The enter animation goes to the shown list, which gets no animation; the exit
            // animation, slide-in-right, goes to the removed detail.
            transaction.setCustomAnimations(R.anim.fragment_transition_without_anim, R.anim.fragment_transition_slide_in_right);
            transaction.remove(activity.operationsFragment);
            transaction.show(activity.settingsFragment);
            transaction.commit();
            activity.setHomeAsUpEnabled(false);
            String title = activity.getString(R.string.appBarTitleNews);
            // Returning early keeps the existing list rather than replacing it with a new one
            // below.
            NewMainActivity.updateToolbar(8, title, null, activity, false);
            return Unit.INSTANCE;
         }
      }

      // Reached when there is no hidden list under a visible detail, for example on first entry to
      // news or after a detail was opened with replace.
      activity.refreshState();
      // The new list is stored in settingsFragment before the transaction, so later calls can find
      // it.
      activity.settingsFragment = new NewsListFragment();
      FragmentTransaction transaction = fragments.beginTransaction();
      // replace drops whatever fragments sit in the content container, a detail fragment included,
      // and tags the list news_list_fragment.
      transaction.replace(androidx.biometric.R.id.content, activity.settingsFragment, "news_list_fragment");
      transaction.commit();
      activity.setHomeAsUpEnabled(false);
      String title = activity.getString(R.string.appBarTitleNews);
      NewMainActivity.updateToolbar(8, title, null, activity, false);
      return Unit.INSTANCE;
   }
}

/*
 * Opens one news item in NewMainActivity, or loads news when no item is given. A negative $newsId
 * only clears the snackbar and calls loadNews. Otherwise invokeSuspend resets the toolbar, selects
 * a navigation item, closes sheets and builds a NewsDetailFragment stored in operationsFragment.
 * If the list is visible, the list is hidden and the detail added over it, the state
 * ReturnToNewsSuspend later undoes; if not, the detail replaces the container. Any exception in
 * that block falls back to selectDefaultTab.
 */
package app.ui2;

import androidx.biometric.R;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui.NewsDetailFragment;
import app.ui.NewsListFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationBarView;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import ru.cyvezo.transport.activity.NewMainActivity;

public final class ShowNewsSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
   public final NewMainActivity this$0;
   /**
    * Id of the news item to open; any negative value means no item and switches to loadNews.
    */
   public final int $newsId;

   public ShowNewsSuspend(NewMainActivity activity, int newsId, Continuation continuation) {
      super(2, continuation);
      this.this$0 = activity;
      this.$newsId = newsId;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Carries the activity and the id into the fresh instance; the value argument is not kept.
      return new ShowNewsSuspend(this.this$0, this.$newsId, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      ShowNewsSuspend suspend = (ShowNewsSuspend) this.create(scope, (Continuation) continuation);
      suspend.invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      NewMainActivity activity = this.this$0;
      activity.dismissSnackbar();
      int newsId = this.$newsId;
      // Example: -1 goes to loadNews and skips every toolbar, tab and fragment change, while 0 and
      // above open a detail.
      if (newsId < 0) {
         activity.loadNews();
         return Unit.INSTANCE;
      }

      activity.setToolbarMode(activity.homeToolbarMode, null);
      activity.sheetDismissed = true;
      NavigationBarView navigation = activity.navigation;
      // Switches the bottom navigation to the item whose id is in moreMenuItemId before the detail
      // is shown.
      navigation.setSelectedItemId(activity.moreMenuItemId);
      activity.getBlueBG().setVisibility(8);
      BottomSheetDialogFragment drawerSheet = activity.drawerSheet;
      if (drawerSheet != null && drawerSheet.isVisible()) {
         drawerSheet.dismiss();
      }

      activity.dismissAllSheets();
      try {
         activity.runOnUi();
      } catch (Exception e) {
      }

      activity.refreshState();
      try {
         // The detail is built and stored in operationsFragment before any transaction, so
         // ReturnToNewsSuspend can find and remove it later.
         activity.operationsFragment = new NewsDetailFragment(newsId);
         NewsListFragment settingsFragment = activity.settingsFragment;
         FragmentManager fragments = activity.getSupportFragmentManager();
         // Hiding and then adding keeps the list attached, so a return can show it again instead
         // of rebuilding it.
         if (settingsFragment != null && settingsFragment.isVisible()) {
            // the list stays in place under the detail fragment
            FragmentTransaction transaction = fragments.beginTransaction();
            transaction.hide(activity.settingsFragment);
            transaction.add(R.id.content, activity.operationsFragment, "news_fragment");
            transaction.commit();
         } else {
            FragmentTransaction transaction = fragments.beginTransaction();
            // With no visible list, replace clears the container; a later return then finds no
            // hidden list and builds a new one.
            transaction.replace(R.id.content, activity.operationsFragment, "news_fragment");
            transaction.commit();
         }

         activity.setHomeAsUpEnabled(true);
         String title = activity.getString(ru.cyvezo.transport.R.string.appBarTitleNews);
         NewMainActivity.updateToolbar(8, title, null, activity, false);
         return Unit.INSTANCE;
      } catch (Exception e) {
      }

      // Reached only when building or committing the detail threw; the exception is dropped and
      // the default tab is selected instead.
      activity.selectDefaultTab();
      return Unit.INSTANCE;
   }
}

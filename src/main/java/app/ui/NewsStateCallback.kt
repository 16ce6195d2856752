/*
 * One callback class serves two streams, chosen by action. Action 0 receives Paging
 * CombinedLoadStates: it stops the swipe-refresh spinner, then calls refreshState while a refresh
 * is loading, and otherwise clears loading and calls refreshUserData. Other actions receive a
 * nullable NewsInfo and, when the activity's action bar is not ready, launch ShowNewsSuspend for
 * that news id.
 */
package app.ui

import androidx.paging.CombinedLoadStates as ChannelEvent
import androidx.paging.LoadState
import app.ui2.ShowNewsSuspend
import androidx.lifecycle.lifecycleScope
import app.ui.util.Coroutines
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.news.NewsInfo

class NewsStateCallback(
    val fragment: NewsListFragment,
    val action: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        if (action == 0) {
            val state = p1 as ChannelEvent
            fragment.swipeRefresh.setRefreshing(false)
            if (state.refresh is LoadState.Loading) {
                (fragment.getActivity() as NewMainActivity).refreshState()
            } else {
                fragment.loading = false
                (fragment.getActivity() as NewMainActivity).refreshUserData()
            }
        } else {
            val news = p1 as NewsInfo?
            if (news != null) {
                // Any exception here, including a failed cast when the fragment has no activity,
                // is swallowed and the news is not shown.
                try {
                    if (!(fragment.getActivity() as NewMainActivity).isActionBarReady) {
                        var suspend: ShowNewsSuspend = ShowNewsSuspend(
                            fragment.getActivity() as NewMainActivity,
                            news.id,
                            null
                        )
                        Coroutines.launch(
                            (fragment.getActivity() as NewMainActivity).lifecycleScope,
                            block = suspend
                        )
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}

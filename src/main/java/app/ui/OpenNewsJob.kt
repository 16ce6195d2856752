/*
 * Opens one news item on top of the home screen. The item's content starts loading on the news
 * view model's scope without being awaited. Meanwhile a NewsDetailFragment is added to the home
 * fragment's child manager and kept in virtualCardSheet. The toolbar then switches to the news
 * title with an up arrow.
 */
package app.ui

import androidx.fragment.app.commit
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.news.NewsInfo

/**Задание для открытия новости
 *
 **/

internal class OpenNewsJob(private val fragment: HomeFragment, private val newsInfo: NewsInfo) : Job() {
    override val jobType: JobType = JobType.OpenNewsJob
    override suspend fun job() {
            fragment.hideNewsIcons()
            val newsViewModel = fragment.newsViewModel
            newsViewModel.viewModelScope.launch { NewsLoadCoroutine(newsViewModel, newsInfo.id).invoke(this) }
            fragment.virtualCardSheet = NewsDetailFragment(newsInfo.id)
            // commit is not immediate: the add runs when the fragment manager executes its pending
            // transactions.
            fragment.childFragmentManager.commit {
                setCustomAnimations(
                    R.anim.fragment_transition_slide_in_top,  // enter
                    R.anim.fragment_transition_without_anim
                )
                add(R.id.content, fragment.virtualCardSheet!!, "news_fragment")
            }
            (fragment.activity as NewMainActivity).setHomeAsUpEnabled(true)
            NewMainActivity.updateToolbar(8,
            fragment.getString(R.string.appBarTitleNews),
                null,
                (fragment.activity as NewMainActivity),
                false
            )
    }
}

/*
 * Pages news items keyed by an id. Each load tries to sync the page with the server when the
 * network is allowed. It then reads the stored titles for that page and returns them as a Page.
 * The next key is the smallest id in the page, and a page shorter than the load size ends paging.
 * prevKey is state kept across calls, so the pages it reports depend on the order of loads.
 */
package app.ui.adapters

import app.common2.DeviceUtils
import app.common2.SettingsStore
import app.common2.SettingsStore2
import androidx.paging.PagingSource as OperationLoader
import androidx.paging.PagingSource.LoadResult.Page as PageLoadResult
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingState as PageState
import app.news.sync.NewsRepository
import app.news.sync.NewsSyncCoroutine
import app.news.sync.NewsTitlesLoader
import kotlinx.coroutines.coroutineScope
import ru.cyvezo.transport.App
import ru.cyvezo.transport.WorkersHolder
import ru.cyvezo.transport.api.models.news.NewsInfo

class NewsPagingSource(private val cityExport: WorkersHolder) : OperationLoader<Int, NewsInfo>() {

    private var prevKey: Int? = null



    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NewsInfo> {



        // The first load has no key, so it starts from 0.
        val key = params.key ?: 0

        val loadSize = params.loadSize



        if (App.isNetworkAllowed) {

            // Failures here are ignored; the page is still read below.
            try {


                val workerUpdate = cityExport.newsWorker


                val region = SettingsStore.region


                val cityId: Int = SettingsStore2.getCityId()


                val languageCode: String = DeviceUtils.loadSavedLanguage()


                workerUpdate.syncNews(key, loadSize, cityId, region, languageCode)



            } catch (not: Exception) {



            }

        }



        // A read failure gives an empty page, and because its size is below loadSize, that also
        // stops further loads.
        val newsItemList: List<NewsInfo> = try {


            val workerUpdate = cityExport.newsWorker


            val region = SettingsStore.region


            val cityId: Int = SettingsStore2.getCityId()


            val languageCode: String = DeviceUtils.loadSavedLanguage()


            workerUpdate.loadNewsTitles(key, loadSize, cityId, region, languageCode)



        } catch (not: Exception) {

            emptyList()

        }



        // prevKey is the key of the previous load on this instance, or null on the first load.
        return PageLoadResult(

            data = newsItemList,

            prevKey = prevKey,

            nextKey = if (newsItemList.size < loadSize) null

            else {

                // Sorting by id and taking the first yields the smallest id. For example, ids 50,
                // 48 and 49 with loadSize 3 give nextKey 48.
                val transactionLoader = newsItemList.sortedWith(compareBy { it.id })

                transactionLoader[0].id

            },

        ).also {

            // Stored only after the result is built, so for loads with keys 0 and then 48, the
            // second page reports prevKey 0.
            prevKey = key

        }



    }



    /**
     * With no refresh key, a refresh loads with a null key and so starts again from 0.
     */
    override fun getRefreshKey(state: PageState<Int, NewsInfo>): Int? = null

}

/**
 * Syncs the news page that starts after [lastId] ([limit] items) for this map, region and
 * language with the server (NewsSyncCoroutine).
 */
private suspend fun NewsRepository.syncNews(lastId: Int, limit: Int, map: Int, region: Int, language: String) =
    coroutineScope { NewsSyncCoroutine(lastId, limit, map, region, language, this@syncNews).invoke(this) }

/** The stored titles of that page (NewsTitlesLoader); empty when the cache can't be read. */
private suspend fun NewsRepository.loadNewsTitles(lastId: Int, limit: Int, map: Int, region: Int, language: String): List<NewsInfo> =
    NewsTitlesLoader(lastId, limit, map, region, language, this).load()

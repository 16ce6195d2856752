/*
 * Feeds each news paging emission to the fragment's adapter through collectLatest and silently
 * drops any exception.
 */
package app.ui

import app.ui.SubmitDataFunction
import kotlinx.coroutines.flow.collectLatest

suspend fun NewsListLoader(fragment: NewsListFragment): Unit {
    try {
        fragment.viewModel.newsPagingData.collectLatest(SubmitDataFunction(fragment.adapter, 0))
    } catch (exception: Exception) {
    }

}

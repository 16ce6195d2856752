package ru.cyvezo.transport

import javax.inject.Inject

/**
 * What the paged news list is built from (NewsListFragmentViewModel): the app's controllers, whose
 * news controller each news page source (app.ui.adapters.NewsPagingSource) syncs and reads.
 */
class NewsPageSourceFactory @Inject constructor(
    @JvmField val workers: WorkersHolder,
)

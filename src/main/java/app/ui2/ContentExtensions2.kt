package app.ui2

import ru.cyvezo.transport.fragment.RegionMapViewModel

/*
 * The names the signup lambdas (MainRefreshJob, BackPressJob) give the region model's lists.
 */

/** The cities of the selected region (the city step is shown when there are two or more). */
val RegionMapViewModel.cities
    get() = mapItems

/** The regions the app serves (Back goes to the region step when there are two or more). */
val RegionMapViewModel.regionMapInfo
    get() = regionItems

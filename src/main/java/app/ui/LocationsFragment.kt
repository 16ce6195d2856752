package app.ui

/**
 * The location screen under the name its observers (LocationsFragmentObservers) use.
 */
typealias LocationsFragment = LocationFragment

/**
 * The location view model as the profile's click handler reads it.
 */
fun LocationFragment.getLocationViewModel(): ru.cyvezo.transport.fragment.LocationFragmentViewModel =
    locationViewModel

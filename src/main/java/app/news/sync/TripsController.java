/*
 * Holds the RouteRepository it is given as tripsHelper, rejecting null; it has no other behaviour.
 */
package app.news.sync;

import app.cards.RouteRepository;

public final class TripsController {
    public final RouteRepository tripsHelper;

    public TripsController(RouteRepository routeRepository) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(routeRepository, "tripsHelper");
        this.tripsHelper = routeRepository;
    }
}

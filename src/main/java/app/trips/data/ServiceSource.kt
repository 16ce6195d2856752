package app.trips.data

/** The name TripsRepository gives the trips request type the graph binds. */
typealias ServiceSource = trips.ServiceSource

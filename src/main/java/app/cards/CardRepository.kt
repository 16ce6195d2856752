package app.cards

/** The name MapsRepository and MapRepositoryImpl give the maps source the graph binds. */
typealias CardRepository = repositories.MapsSource

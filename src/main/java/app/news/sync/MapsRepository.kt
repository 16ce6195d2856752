package app.news.sync

/** The name MapRepositoryImpl gives the maps controller type the graph binds it as. */
typealias MapsRepository = controllers.MapController

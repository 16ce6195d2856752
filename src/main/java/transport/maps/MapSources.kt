package transport.maps

/** The names MapRepository and MapsListRepository give the request types the graph binds them as. */
typealias CardCache = maps.MapSource

typealias CardDataSource = maps.MapsListSource

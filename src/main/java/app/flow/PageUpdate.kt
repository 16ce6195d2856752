package app.flow

/** One value a producer sends downstream (SafeFlowCollector forwards them as they come). */
typealias PageUpdate = Any

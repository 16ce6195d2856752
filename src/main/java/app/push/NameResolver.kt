package app.push

/** Resolves a name (a push host or topic) to what the SDK uses for it; null when unknown. */
interface NameResolver {
    suspend fun resolve(name: String): Any?
}

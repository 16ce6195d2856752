package app.fetch

/**
 * Where ProducerFactory reads content from by path: the profile data through [profileFetcher],
 * everything else through [fetcher].
 */
interface ContentSource {
    val profileFetcher: ContentFetcher
    val fetcher: ContentFetcher
}

/** Reads the content at a path; a failure comes back as a failed Result. */
interface ContentFetcher {
    suspend fun fetch(path: String): Result<Any?>
}

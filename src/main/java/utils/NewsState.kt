package utils

/**
 * What the last sync of the first news page found: [hasNews] is true when the cache holds news
 * for the current language, map and region (NewsSyncCoroutine sets it).
 */
object NewsState {
    @JvmStatic
    @Volatile
    var hasNews: Boolean = false
}

package app.news.sync;

/**
 * Declares no members, so implementing it only adds a shared supertype.
 */
public interface Marker {
}

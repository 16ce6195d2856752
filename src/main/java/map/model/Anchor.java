package map.model;

/**
 * Where a map marker image is anchored to its point (Center, or one of the fixed Alignment
 * positions); the app-side form of the map SDK's ImageAlignment.
 */
public interface Anchor {
}

package map.model;

/**
 * Where a map marker image comes from (DefaultImageSource: the SDK's default marker); the
 * app-side form of the map SDK's image source values.
 */
public interface ImageSource {
}

package map.model;

/**
 * What a map location source is bound to (app.ui.IndexedCallback: the map screen and which of
 * its sources this is). It declares no members; sources read the implementing class.
 */
public interface MapCallback {
}

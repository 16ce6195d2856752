/*
 * MapCallback that holds a MapFragment2 owner and an index; it declares no methods of its own.
 */
package app.ui;

import map.model.MapCallback;

public final class IndexedCallback implements MapCallback {
    public final int index;
    public final MapFragment2 owner;

    public IndexedCallback(MapFragment2 owner, int index) {
        this.index = index;
        this.owner = owner;
    }

}

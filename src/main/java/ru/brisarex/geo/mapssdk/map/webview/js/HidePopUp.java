/*
 * Builds a JavaScript command that hides the popup attached to the marker with the given id.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

import kotlin.jvm.internal.Intrinsics;

import ru.brisarex.geo.mapssdk.map.webview.merge.NoMergeStrategy;

public final class HidePopUp extends JsMapViewCommand {
    public HidePopUp(String markerId) {
        super("controller.hidePopup('" + markerId + "');", new NoMergeStrategy(), null, 4, null);
        Intrinsics.checkNotNullParameter(markerId, "markerId");
    }
}

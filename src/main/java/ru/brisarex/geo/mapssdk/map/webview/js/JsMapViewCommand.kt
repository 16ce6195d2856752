package ru.brisarex.geo.mapssdk.map.webview.js

import ru.brisarex.geo.mapssdk.map.webview.merge.MergeStrategy

import y2.l_2

internal sealed class JsMapViewCommand(
    val script: String,
    private val merger: MergeStrategy,
    val onResult: l_2? = null,
) {

    /**
     * The receiver's strategy, not the new command's, decides how the two combine.
     */
    fun mergeWith(newCommand: JsMapViewCommand): JsMapViewCommand {
        return merger.merge(this, newCommand)
    }
}

package ru.brisarex.geo.mapssdk.map.webview.js

import ru.brisarex.geo.mapssdk.map.webview.merge.MergeStrategy

import kotlin.Function1

internal sealed class JsMapViewCommand(
    val script: String,
    private val merger: MergeStrategy,
    val onResult: Function1<String, Unit>? = null,
) {

    /**
     * The receiver's strategy, not the new command's, decides how the two combine.
     */
    fun mergeWith(newCommand: JsMapViewCommand): JsMapViewCommand {
        return merger.merge(this, newCommand)
    }
}

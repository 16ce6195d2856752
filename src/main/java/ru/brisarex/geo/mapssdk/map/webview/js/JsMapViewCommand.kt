package ru.brisarex.geo.mapssdk.map.webview.js

import ru.brisarex.geo.mapssdk.map.webview.merge.MergeStrategy

import kotlin.Function1

internal abstract class JsMapViewCommand(
    val script: String,
    private val merger: MergeStrategy,
    val onResult: Function1<String, Unit>?,
) {

    constructor(script: String, merger: MergeStrategy) : this(script, merger, null)

    /**
     * The Java commands call super(script, merger, onResult, null).
     */
    constructor(
        script: String,
        merger: MergeStrategy,
        onResult: Function1<String, Unit>?,
        marker: kotlin.jvm.internal.DefaultConstructorMarker?
    ) : this(script, merger, onResult)

    /**
     * The Java commands without a result call super(script, merger, null, 4, null): bit 4 of
     * mask leaves onResult at its default, null. (The primary constructor has no default value,
     * so Kotlin generates no synthetic constructor of this signature to clash with.)
     */
    constructor(
        script: String,
        merger: MergeStrategy,
        onResult: Function1<String, Unit>?,
        mask: Int,
        marker: kotlin.jvm.internal.DefaultConstructorMarker?
    ) : this(script, merger, if (mask and 4 != 0) null else onResult)

    /**
     * The receiver's strategy, not the new command's, decides how the two combine.
     */
    fun mergeWith(newCommand: JsMapViewCommand): JsMapViewCommand {
        return merger.merge(this, newCommand)
    }
}

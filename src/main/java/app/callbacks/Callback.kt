package app.callbacks

/**
 * The app's one-argument callback (kotlin.jvm.functions.Function1 under the name the code uses).
 * Java callers use kotlin.jvm.functions.Function1 itself.
 */
typealias Callback = (Any?) -> Any?

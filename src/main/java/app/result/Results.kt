package app.result

/**
 * kotlin.Result for the Java files: its constructor and box-impl are synthetic, so Java boxes a raw
 * value (a value, or the failure that ResultKt.createFailure made) and reads it back here.
 */
object Results {
    @JvmStatic
    fun box(value: Any?): Any = Result.success(value)

    /** The raw value of a boxed Result: under @JvmName the Result stays unboxed for Java. */
    @JvmStatic
    @JvmName("unbox")
    @Suppress("UNCHECKED_CAST")
    fun unbox(result: Any): Result<Any?> = result as Result<Any?>

    /** The exception of a raw value, or null when it is not a failure. */
    @JvmStatic
    fun exceptionOf(value: Any?): Throwable? = (box(value) as Result<*>).exceptionOrNull()
}

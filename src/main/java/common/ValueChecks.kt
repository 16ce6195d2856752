package common

/** Checks on values the code relies on. */
object ValueChecks {
    /** Throws NullPointerException when [value] is null. */
    @JvmStatic
    fun check(value: Any?) {
        if (value == null) {
            throw NullPointerException()
        }
    }
}

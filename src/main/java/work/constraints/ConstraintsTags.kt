package work.constraints

import androidx.work.Logger

/** The log tag of the work constraint checks. */
object ConstraintsTags {
    private val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

    @JvmStatic
    fun tag(): String = TAG
}

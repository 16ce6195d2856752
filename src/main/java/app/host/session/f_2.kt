package app.host.session

import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Merged static helpers: w converts dp to pixels, h0 is BuildersKt.withContext and r is Room's
 * DBUtil.dropFtsSyncTriggers, run by the generated database before a migration.
 */
@Suppress("ClassName")
object f_2 {

    @JvmStatic
    fun w(dp: Int): Int = DimensionUtils.dp(dp)

    @JvmStatic
    suspend fun <T> h0(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    @JvmStatic
    fun r(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
    }
}

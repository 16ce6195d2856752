package ru.cyvezo.transport.cache.sync

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * One record of table `sync`: card [number] and [sector] last synchronised at [time] (epoch
 * milliseconds) in [region]. [sid] is the local key: 0 lets SQLite assign one.
 */
@Entity(tableName = "sync")
data class SyncItemDB(
    val number: String,
    val sector: Int,
    val time: Long,
    val region: Int,
    @PrimaryKey(autoGenerate = true)
    val sid: Long,
) {
    /** The defaults constructor as the Java callers call it: bit 16 of [mask] leaves [sid] at 0. */
    constructor(number: String, sector: Int, time: Long, region: Int, sid: Long, mask: Int, marker: DefaultConstructorMarker?) :
        this(number, sector, time, region, if (mask and 16 != 0) 0L else sid)
}

package ru.cyvezo.transport.cache.sync

import androidx.room.Entity
import androidx.room.PrimaryKey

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
    val sid: Long = 0,
)

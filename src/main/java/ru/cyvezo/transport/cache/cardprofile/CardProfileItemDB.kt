package ru.cyvezo.transport.cache.cardprofile

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One cached virtual-card profile of table `card_profile`: its [period], [issuePrice] and
 * [extendPrice] and the card [color], per [language] and [region]. [pid] is the local key: 0 lets
 * SQLite assign one.
 */
@Entity(tableName = "card_profile", indices = [Index("id", "language")])
data class CardProfileItemDB(
    val id: Int,
    val name: String,
    val period: Int,
    val issuePrice: Int,
    val extendPrice: Int,
    val color: Int,
    val language: String,
    val region: Int,
    @PrimaryKey(autoGenerate = true)
    val pid: Long = 0,
)

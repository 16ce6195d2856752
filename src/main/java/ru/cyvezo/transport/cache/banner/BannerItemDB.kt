package ru.cyvezo.transport.cache.banner

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One cached promo banner of table `banner`. [picture] holds the image as Base64 text, [updated]
 * the server's change time in epoch milliseconds (-1 when unparseable), [map] 0 a banner shared by
 * every map. [bid] is the local key: 0 lets SQLite assign one.
 */
@Entity(tableName = "banner", indices = [Index("id", "language")])
data class BannerItemDB(
    val id: Int,
    val title: String,
    val subtitle: String,
    val picture: String,
    val url: String,
    val language: String,
    val updated: Long,
    val map: Int,
    val region: Int,
    val weight: Int,
    @PrimaryKey(autoGenerate = true)
    val bid: Long = 0,
)

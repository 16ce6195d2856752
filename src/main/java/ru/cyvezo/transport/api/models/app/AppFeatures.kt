/*
 * Holds a set of app settings read from JSON: mostly single integers, plus lists of integers or
 * strings and a list of CardSectorItem. Gson's SerializedName maps each snake_case JSON key to its
 * camelCase property, and properties without that annotation use their own names as keys.
 */
package ru.cyvezo.transport.api.models.app

import com.google.gson.annotations.SerializedName
import ru.cyvezo.transport.api.models.card.CardSectorItem

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON, or sent as
 * null, leaves that property null. Callers must therefore tell null apart from zero or an empty
 * list before using any value.
 */
data class AppFeatures(
    val main: Int? = null,
    val profile: Int? = null,

    @SerializedName("card_mode") val cardMode: List<Int>? = null,
    @SerializedName("card_number") val cardNumber: List<Int>? = null,
    @SerializedName("card_mask") val cardMask: List<String>? = null,
    @SerializedName("card_type") val cardType: List<Int>? = null,
    @SerializedName("card_sector") val cardSector: List<CardSectorItem>? = null,
    @SerializedName("card_purchase") val cardPurchase: List<Int>? = null,
    @SerializedName("card_convert") val cardConvert: Int? = null,
    @SerializedName("card_sync") val cardSync: Int? = null,

    val trips: Int? = null,
    @SerializedName("trips_limit") val tripsLimit: Int? = null,

    @SerializedName("favorite_list") val favoriteList: Int? = null,
    @SerializedName("favorite_limit") val favoriteLimit: Int? = null,

    @SerializedName("ticket_mode") val ticketMode: List<Int>? = null,
    @SerializedName("ticket_mask") val ticketMask: List<String>? = null,

    val maps: Int? = null,
    val news: Int? = null,
    val faq: Int? = null,
    val banners: Int? = null,
    val feedback: Int? = null,
    val services: Int? = null,

    @SerializedName("card_issue_period") val cardIssuePeriod: Int? = null,
    @SerializedName("card_issue_purchase") val cardIssuePurchase: List<Int>? = null,
    @SerializedName("card_issue_price") val cardIssuePrice: List<Int>? = null,
    @SerializedName("card_issue_restore") val cardIssueRestore: Int? = null,
)

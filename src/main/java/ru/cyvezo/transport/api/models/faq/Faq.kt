package ru.cyvezo.transport.api.models.faq

/**
 * A question of the FAQ ({region}/faq/{id}/...): its [id], the question [title], the HTML
 * [answer], the time it last changed, [updated] (server date format), and the [map] (city) it
 * belongs to (0 or absent = every map).
 */
data class Faq(
    val id: Int,
    val title: String,
    val answer: String,
    val updated: String,
    val map: Int? = null,
)

package ru.cyvezo.transport.api.models.feedback

/**
 * A card the user can attach to a feedback message: its [type] (0 = transport card,
 * 1 = virtual card), [number], display [name] and [color] ("#rrggbb", empty when unknown).
 */
data class FeedbackCardItem(
    val type: Int,
    val number: String,
    val name: String?,
    val color: String,
)

package ru.cyvezo.transport.api.models.feedback

/**
 * A feedback message: its [text], the sender's [name], [phone] and other [contact], and an
 * attached photo [image] (Base64). Only [text] is required; Gson leaves null fields out.
 */
data class FeedbackMessageItem(
    val text: String,
    val name: String? = null,
    val phone: String? = null,
    val contact: String? = null,
    val image: String? = null,
)

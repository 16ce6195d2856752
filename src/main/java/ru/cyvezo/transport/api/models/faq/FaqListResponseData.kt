package ru.cyvezo.transport.api.models.faq

/**
 * Payload of a FAQ list response: the questions' ids and update times ([faqList]).
 */
data class FaqListResponseData(
    val faqList: List<FaqListItem>,
)

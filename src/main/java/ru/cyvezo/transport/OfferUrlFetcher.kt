/*
 * Fetches the offer via cardSettings; only status 0 or 7 writes the url into urlHolder, as an
 * empty string when data or url is null.
 */
package ru.cyvezo.transport

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.OfferResponseData

/**
 * Запрашивает URL предложения и записывает его в [urlHolder].element.
 */
internal suspend fun CardService.fetchOfferUrl(urlHolder: Ref.ObjectRef<String>) {
    val apiResult: ApiResponse<OfferResponseData?> = try {
        @Suppress("UNCHECKED_CAST") (cardSettings!!.fetchOffer() as ApiResponse<OfferResponseData?>)
    } catch (_: Exception) {
        // A failed request, including a null cardSettings, leaves urlHolder unchanged.
        return
    }

    try {
        if (apiResult.status == 0 || apiResult.status == 7) {
            urlHolder.element = apiResult.data?.url ?: ""
        }
    } catch (_: Exception) {
    }
}

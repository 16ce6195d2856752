package app.card

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.virtualcard.CardProfile

/** One card profile by source id; implemented by CardProfileRepository. */
interface VirtualCardApi {
    suspend fun fetchProfile(sourceId: Int): ApiResponse<CardProfile>
}

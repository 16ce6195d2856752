package app.cards

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.AboutResponseData
import ru.cyvezo.transport.api.models.info.ContactItem
import ru.cyvezo.transport.api.models.info.OfferResponseData
import ru.cyvezo.transport.api.models.info.RegulationsResponseData

/** The info requests InfoController works through; implemented by InfoRepository. */
interface InfoSource {
    /** [code] is an AboutMode value. */
    suspend fun loadAbout(code: String): ApiResponse<AboutResponseData>

    suspend fun fetchOffer(): ApiResponse<OfferResponseData>

    /** The regulations and documents links of the region. */
    suspend fun fetchRegulations(): ApiResponse<RegulationsResponseData>

    /** The support contacts of the region. */
    suspend fun fetchContacts(): ApiResponse<ContactItem>
}

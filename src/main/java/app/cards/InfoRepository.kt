/*
 * Serves the about, offer and regulations texts and the contacts through their request objects.
 * The first three methods share one routine: check the session and return its status unless it is
 * 0, then fetch. On status 6 for a registered user, they refresh the session and rerun the whole
 * method. fetchContacts skips both the session check and the retry and returns the request's
 * response as is.
 */
package app.cards

import app.common2.SettingsStore
import app.regulations.AboutRequest
import app.regulations.ContactDataSource
import app.regulations.OfferRequest
import app.regulations.RegulationsRequest
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.AboutResponseData
import ru.cyvezo.transport.api.models.info.ContactItem
import ru.cyvezo.transport.api.models.info.OfferResponseData
import ru.cyvezo.transport.api.models.info.RegulationsResponseData

class InfoRepository(
    private val sessionHelper: SessionHelper,
    private val offerRequest: OfferRequest,
    private val regulationsRequest: RegulationsRequest,
    private val contactsRequest: ContactDataSource,
    private val aboutRequest: AboutRequest,
) : InfoSource {

    override suspend fun loadAbout(code: String): ApiResponse<AboutResponseData> {
        val sessionCheckResult = sessionHelper.checkSession(false)
        // Returns before the about request is made, carrying only the session status.
        if (sessionCheckResult.status != 0) return ApiResponse.result(sessionCheckResult.status)

        var response = aboutRequest.fetchAbout(code)

        // Status 6 for a registered user: refresh the session and retry
        if (SettingsStore.isRegistered() && response.status == 6) {
            // If the refresh fails, its status is returned instead of the original status 6.
            val updateSessionResult = sessionHelper.refreshSession()
            if (updateSessionResult.status != 0) return ApiResponse.result(updateSessionResult.status)

            // code is passed unchanged to the rerun, which checks the session again before
            // fetching.
            response = loadAbout(code)
        }

        // An unregistered user's status 6 response, like any other status, is returned as
        // received.
        return response
    }

    override suspend fun fetchOffer(): ApiResponse<OfferResponseData> {
        val sessionCheckResult = sessionHelper.checkSession(false)
        if (sessionCheckResult.status != 0) return ApiResponse.result(sessionCheckResult.status)

        var response = offerRequest.fetchOffer()

        // Status 6 for a registered user: refresh the session and retry
        if (SettingsStore.isRegistered() && response.status == 6) {
            val updateSessionResult = sessionHelper.refreshSession()
            if (updateSessionResult.status != 0) return ApiResponse.result(updateSessionResult.status)

            response = fetchOffer()
        }

        return response
    }

    override suspend fun fetchRegulations(): ApiResponse<RegulationsResponseData> {
        val sessionCheckResult = sessionHelper.checkSession(false)
        if (sessionCheckResult.status != 0) return ApiResponse.result(sessionCheckResult.status)

        var response = regulationsRequest.fetchRegulations()

        // Status 6 for a registered user: refresh the session and retry
        if (SettingsStore.isRegistered() && response.status == 6) {
            val updateSessionResult = sessionHelper.refreshSession()
            if (updateSessionResult.status != 0) return ApiResponse.result(updateSessionResult.status)

            response = fetchRegulations()
        }

        return response
    }

    /**
     * Unlike the other methods, there is no session check or refresh here, so a status 6 reaches
     * the caller unchanged.
     */
    override suspend fun fetchContacts(): ApiResponse<ContactItem> = contactsRequest.fetchContacts()
}

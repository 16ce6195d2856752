/*
 * Fetches the list of feedback subjects from the server, choosing the request path the same way as
 * feedback sending. Unregistered devices with unregistered mode enabled go through
 * fetchSubjectsById, using the saved city id and language. All other devices send a token built
 * from the region name alone, together with lastPhoneCode. Both paths accept body status 0 or 7 as
 * carrying a list and treat a missing list as empty.
 */
package feedback

import com.google.gson.Gson
import app.common2.SettingsStore.Companion.checkUnregisteredMode
import app.common2.SettingsStore.Companion.getCityId
import app.common2.SettingsStore.Companion.getRegion as getServerApiName
import app.common2.SettingsStore.Companion.isRegistered
import app.common2.DeviceUtils.lastPhoneCode
import app.common2.DeviceUtils.loadSavedLanguage
import ru.cyvezo.transport.api.helpers.ApiService
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.feedback.FeedbackSubjectsListResponse
import ru.cyvezo.transport.api.models.feedback.FeedbackSubjectsListResponseData
import app.core.AppCore.Companion.buildRequestToken

class FeedbackSubjectsRepository(val api: ApiService) : FeedbackSubjectsApi {
    override suspend fun fetchSubjects(): ApiResponse<FeedbackSubjectsListResponseData> {
        return if (!isRegistered() && checkUnregisteredMode(false)) {
            fetchSubjectsById(
                getCityId(),
                loadSavedLanguage()
            )
        } else {
            val token = buildRequestToken("" + getServerApiName())

            // lastPhoneCode must be non-null here, or the !! throws before any request is made.
            val response = api.getFeedbackSubjects(getServerApiName(), lastPhoneCode!!, token)

            if (response.isSuccessful) {
                val fwResponse = response.body() as FeedbackSubjectsListResponse
                // Statuses 0 and 7 both carry a subjects list
                if (fwResponse.status == 0 || fwResponse.status == 7) {
                    ApiResponse.result(
                        fwResponse.status,
                        FeedbackSubjectsListResponseData(fwResponse.list ?: listOf())
                    )
                } else {
                    // Other body statuses come back with no data; a non-success HTTP response
                    // returns its HTTP code, such as 404, as the status.
                    ApiResponse.result(fwResponse.status)
                }
            } else {
                ApiResponse.result(response.code())
            }
        }
    }

    override suspend fun fetchSubjectsById(cityId: Int, language: String): ApiResponse<FeedbackSubjectsListResponseData> {
        val gson = Gson()

        // No token is sent on this path; the city id and language identify the request.
        val call = api.getFeedbackSubjectsForMap(getServerApiName(), cityId, language)

        val subjectsListResponse = if (call.isSuccessful) {
            val result = call.body() as FeedbackSubjectsListResponse
            // Same status rule as the signed path: for status 7 with a null list, the caller still
            // gets an empty list rather than no data.
            if (result.status == 0 || result.status == 7)
                ApiResponse.result(result.status, FeedbackSubjectsListResponseData(result.list ?: listOf()))
            else {
                ApiResponse.result(result.status)
            }
        } else {
            ApiResponse.result(call.code())
        }
        return subjectsListResponse
    }
}

/*
 * Gives the payment-method list and removal calls the same session gate and retry as the
 * favorite-card repository. A non-zero session check status is returned wrapped, and a status of 6
 * for a registered user triggers a session refresh, after which the method is re-entered from the
 * start.
 */
package app.cards

import app.api.paymethods.PaymethodRemoveApi
import app.api.paymethods.PaymethodsListApi
import app.common2.SettingsStore as SettingsStoreHolder
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.paymethod.PaymethodsListResponseData

class PaymethodsRepository(
    val sessionHelper: SessionHelper, private val paymethodsListRequest: PaymethodsListApi,
    private val paymethodRemoveRequest: PaymethodRemoveApi,
) : PaymethodsDataSource {
    override suspend fun getPaymethods(): ApiResponse<PaymethodsListResponseData> {
        val sessionStatus = sessionHelper.checkSession(true)
        if (sessionStatus.status != 0) {
            return ApiResponse.result(sessionStatus.status)
        }
        val response = paymethodsListRequest.fetchPaymethods()
        // Status 6 for a registered user: refresh the session and retry the request
        return if (SettingsStoreHolder.isRegistered() && response.status == 6) {
            val refreshSessionResult = sessionHelper.refreshSession()
            // Here the inner if is the value of the outer if rather than a nested return; the
            // result is the same.
            if (refreshSessionResult.status == 0) {
                getPaymethods()
            } else ApiResponse.result(refreshSessionResult.status)
        } else response
    }

    override suspend fun removePaymethod(paymethodId: Int, password: String?): ApiResponse<Nothing> {
        val sessionStatus = sessionHelper.checkSession(true)
        if (sessionStatus.status != 0) {
            return ApiResponse.result(sessionStatus.status)
        }
        val response = paymethodRemoveRequest.remove(paymethodId, password)
        return if (SettingsStoreHolder.isRegistered() && response.status == 6) {
            val refreshSessionResult = sessionHelper.refreshSession()
            if (refreshSessionResult.status == 0) {
                // The same paymethodId and password are sent again on the retry, so the caller's
                // password value is reused after the refresh.
                removePaymethod(paymethodId, password)
            } else ApiResponse.result(refreshSessionResult.status)
        } else response
    }
}

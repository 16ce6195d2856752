/*
 * Confirms signup for the session key, then logs in, throwing StatusException with the reply's
 * status if either status is non-zero; login never runs after a failed confirmation.
 */
package app.news.sync

import app.card.error.StatusException

class StatusCheckCoroutine(
    private val api: AuthController,
    private val uniqueSessionKey: String
) {
    suspend fun run() {
        api.signupHelper.signupConfirmRequest.confirmSignup(uniqueSessionKey).run {
            if (status == 0) {
                return@run this
            } else {
                throw StatusException(status)
            }
        }
        api.loginHelper.login().run {
            if (status == 0) {
                return@run this
            } else {
                throw StatusException(status)
            }
        }
    }
}

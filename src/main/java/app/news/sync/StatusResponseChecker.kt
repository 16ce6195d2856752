/*
 * Sends a signup request for the card and throws StatusException with the response status unless
 * it is 0.
 */
package app.news.sync

import app.card.error.StatusException

class StatusResponseChecker(private val cardRepository: AuthController, private val cardId: String) {

    suspend operator fun invoke() {
        val response = cardRepository.signupHelper.signupRequest.signup(cardId)
        if (response.status !in setOf(0)) {
            throw StatusException(response.status)
        }
    }
}

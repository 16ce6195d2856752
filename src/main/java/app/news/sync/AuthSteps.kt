package app.news.sync

import app.card.error.StatusException
import ru.cyvezo.transport.api.models.session.LoginMigration

/**
 * The signup wizard's two server steps, run by [AuthController.sendCode] and
 * [AuthController.confirmCode]: each throws [StatusException] with the server's status when it is
 * not 0.
 */
object AuthSteps {

    /** POST signup: the server mails a code to [email]; the e-mail is kept on success. */
    @JvmStatic
    suspend fun sendCode(controller: AuthController, email: String) = StatusResponseChecker(controller, email)()

    /** POST signup/confirm with the app's new X25519 public key, then the login that follows. */
    @JvmStatic
    suspend fun confirmCode(controller: AuthController, code: String) {
        val status = controller.signupHelper.signupConfirmRequest.confirmSignup(code).status
        if (status != 0) throw StatusException(status)
        controller.runAuth()
    }

    /** The login that carries a migration from an older install, one login at a time. */
    @JvmStatic
    suspend fun syncMigration(controller: AuthController, migration: LoginMigration?) {
        val status = controller.loginHelper.login(migration).status
        if (status != 0) throw StatusException(status)
    }
}

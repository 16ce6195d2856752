package push

/**
 * Told when the push SDK's mode changes (SdkModeController), and asked to check its repository
 * (RepositoryCheckContinuation resumes that call). [force] checks even when nothing changed.
 */
interface SdkModeHandler {
    suspend fun onSdkModeChanged(enabled: Boolean)

    suspend fun checkRepository(force: Boolean): Any?
}

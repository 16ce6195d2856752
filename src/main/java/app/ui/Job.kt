package app.ui

/**
 * A one-shot piece of screen work (send feedback, open a news item, save the profile, ...) that a
 * coroutine runs through [run]; [jobType] names it.
 */
internal abstract class Job {
    abstract val jobType: JobType

    abstract suspend fun job()

    suspend fun run() = job()
}

internal enum class JobType {
    OpenNewsJob,
    SendFeedbackJob,
    CardReadyNotificationJob,
    PersonalEditSaveJob,
}

// Stand-in for the RuStore metrics SDK (not served): the members the app's code calls.
package ru.rustore.sdk.metrics.internal.presentation

import android.app.job.JobParameters
import android.app.job.JobService

/**
 * The job that sends queued metrics events. The stand-in has no events to send: a job finishes
 * at once. [stopped] is set when the system stops the job, after which it must not report.
 */
open class SendMetricsEventJobService : JobService() {
    @JvmField
    var stopped: Boolean = false

    override fun onStartJob(params: JobParameters): Boolean {
        stopped = false
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        stopped = true
        return false
    }
}

package app.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.common2.DateFormats
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R

/**
 * Reminds the user that the virtual card expires (SectorCheckCoroutine schedules it after a card
 * check): one notification daysBefore days ahead of the expiry date, at notifyTime (minutes of the
 * day). A later schedule replaces the earlier one; a reminder time already past is not scheduled.
 */
object ExpDateReminder {
    private const val WORK_NAME = "virtual-card-exp-date-reminder"
    const val KEY_EXP_DATE = "expDate"

    @JvmStatic
    fun schedule(expDate: String, daysBefore: Int, notifyTime: Int) {
        val expiry = try {
            SimpleDateFormat(DateFormats.getServerFull(), Locale.ROOT).parse(expDate) ?: return
        } catch (e: Exception) {
            return
        }
        val at = Calendar.getInstance().apply {
            time = expiry
            add(Calendar.DAY_OF_YEAR, -daysBefore)
            set(Calendar.HOUR_OF_DAY, notifyTime / 60)
            set(Calendar.MINUTE, notifyTime % 60)
            set(Calendar.SECOND, 0)
        }
        val delay = at.timeInMillis - System.currentTimeMillis()
        if (delay <= 0) return
        val request = OneTimeWorkRequestBuilder<ExpDateReminderWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf(KEY_EXP_DATE to expDate))
            .build()
        WorkManager.getInstance(App.appContext).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }
}

/** Shows the expiry reminder. */
class ExpDateReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val expDate = inputData.getString(ExpDateReminder.KEY_EXP_DATE) ?: return Result.success()
        val shown = try {
            val date = SimpleDateFormat(DateFormats.getServerFull(), Locale.ROOT).parse(expDate)!!
            DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
        } catch (e: Exception) {
            expDate
        }
        val context = applicationContext
        val channelId = "card-expiry"
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, context.getString(R.string.cardExpiryReminderChannel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val text = context.getString(R.string.cardExpiryReminder, shown)
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.cardExpiryReminderTitle))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .build()
        manager.notify(channelId.hashCode(), notification)
        return Result.success()
    }
}

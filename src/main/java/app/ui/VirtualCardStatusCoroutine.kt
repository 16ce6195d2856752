/*
 * Schedules a one-off background status check for virtual cards. Once pollUntilIdle returns, the
 * card list goes into WorkManager input data, and VirtualCardStatusWorkManager is enqueued as
 * unique work named by workRequestTag.
 */
package app.ui

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.cyvezo.transport.App
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.workmanager.VirtualCardStatusWorkManager

suspend fun VirtualCardViewModel.VirtualCardStatusCoroutine(cards: List<String>, workRequestTag: String) {
    pollUntilIdle()

    val data = Data.Builder()
    data.putStringArray("cards", cards.toTypedArray())
    val status = OneTimeWorkRequest.Builder(VirtualCardStatusWorkManager::class.java)
        .addTag(workRequestTag)
        .setInputData(data.build())
        .build()

    // REPLACE cancels pending or running work with the same name, so only the latest call's card
    // list is kept.
    App.getAppContext().let { context ->
        WorkManager.getInstance(context).beginUniqueWork(workRequestTag, ExistingWorkPolicy.REPLACE, status).enqueue()
    }


}

package app.ui

import app.news.sync.MifareTagTask
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.AttachCardFragmentViewModel

suspend fun attachCardCoroutine(viewModel: AttachCardFragmentViewModel, intent: Intent) {
    try {
        val tagReader = viewModel.cityExport.tagReader
        // Reading the tag runs on the IO dispatcher, off the main thread. Cancellation is
        // rethrown; other exceptions are logged and not rethrown.
        withContext(Dispatchers.IO) {
            MifareTagTask(intent, tagReader)
        }
    } catch (ex: Exception) {
        if (ex is CancellationException) throw ex
        Log.w("attachCardCoroutine", "Tag reading failed", ex)
    }
}

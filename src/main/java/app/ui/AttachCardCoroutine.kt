package app.ui

import app.news.sync.MifareTagTask
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.AttachCardFragmentViewModel

suspend fun attachCardCoroutine(viewModel: AttachCardFragmentViewModel, intent: Intent) {
    try {
        val tagReader = viewModel.cityExport.tagReader
        // Reading the tag runs on the IO dispatcher, off the main thread. Any exception is
        // swallowed.
        withContext(Dispatchers.IO) {
            MifareTagTask(intent, tagReader)
        }
    } catch (ex: Exception) {
    }
}

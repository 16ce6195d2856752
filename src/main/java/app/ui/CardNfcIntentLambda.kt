package app.ui

import app.news.sync.MifareTagTask
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.fragment.CardNfcFragmentViewModel

/**
 * Обрабатывает NFC-Intent через фабрику сессий карты из модели в фоновом диспетчере; ошибки игнорируются.
 */
class CardNfcIntentLambda(private val model: CardNfcFragmentViewModel, private val intent: Intent) {

    suspend operator fun invoke() {
        try {
            // Any exception, including one from reading the factory, is swallowed. The tag task
            // itself is built on the IO dispatcher.
            val sessionFactory = model.cityExport.cardSessionFactory
            withContext(Dispatchers.IO) {
                MifareTagTask(intent, sessionFactory)
            }
        } catch (_: Exception) {
            // ignore
        }
    }
}

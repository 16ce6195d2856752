package app.ui

import app.common2.AppFeatures2
import ru.cyvezo.transport.fragment.PurchaseFragmentViewModel

suspend fun loadPurchases(issuesFragment: PurchaseFragmentViewModel) {
	// Stays empty if the feature is off, and that empty list is still published.
	var purchases: List<*> = emptyList<Any>()


	// Включаем признак загрузки
	issuesFragment.pendingLiveData.value = true;

	// Загружаем данные из репозитория, если это разрешено
	try {
		// Without this feature the repository is never called.
		if (AppFeatures2.hasCardPurchaseOne())
			purchases = issuesFragment.cityExport.paymethodsController.getPaymethods()
	} catch (e: Exception) {
		// A failed fetch publishes nothing; cancellation reaches the caller.
		issuesFragment.pendingLiveData.value = false
		if (e is kotlinx.coroutines.CancellationException) throw e
		return
	}

	// Помещаем полученный ответ в LiveData
	issuesFragment.loadingLiveData.value = purchases
	// Выключаем признак загрузки по окончанию
	issuesFragment.pendingLiveData.value = false

}

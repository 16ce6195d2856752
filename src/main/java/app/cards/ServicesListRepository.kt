package app.cards

import app.services.api.ServicesListRequest as ServicesRepository
import app.common2.SettingsStore
import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.service.ServicesListResponseData

/**
 * Репозиторий для работы со списком сервисов.
 *
 * Обеспечивает получение списка доступных сервисов с автоматическим восстановлением сессии.
 *
 * @property sessionHelper Хелпер для проверки и обновления сессии
 * @property servicesListRequest Запрос списка сервисов
 */
class ServicesListRepository(
    private val sessionHelper: SessionHelper,
    private val servicesListRequest: ServicesRepository
) : ServicesListApi {

    /**
     * Получает список доступных сервисов.
     * Повторяет запрос при ошибке сессии.
     *
     * @return ApiResponse с данными списка сервисов при успехе
     */
    override suspend fun getServicesList(): ApiResponse<ServicesListResponseData> {
        // Проверяем валидность текущей сессии
        val sessionValid = sessionHelper.checkSession(false)
        // This passes false to checkSession, unlike the profile calls, which pass true. A non-zero
        // status ends the call without requesting services.
        if (sessionValid.status != 0) {
            return ApiResponse.result(sessionValid.status)
        }

        // Выполняем запрос списка сервисов
        val result = servicesListRequest.fetchServices()

        // При ошибке сессии пытаемся обновить и повторить запрос
        if (SettingsStore.isRegistered() && result.status == 6) {
            // Only registered users get a refresh. A non-zero refresh status is returned in place
            // of the list, and status 0 starts another full attempt.
            val retryResp = sessionHelper.refreshSession()
            if (retryResp.status != 0) {
                return ApiResponse.result(retryResp.status)
            }
            return getServicesList() // Рекурсивный повтор после обновления сессии
        }
        return result
    }
}

package app.card;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.cyvezo.transport.api.helpers.ApiService;

public final class ApiProfileRepository implements ProfileApiService {
    public final ApiService apiService;

    /**
     * Stores the given ApiService in a final field that is set only here.
     */
    public ApiProfileRepository(ApiService apiService) {
        g_2.t(apiService, "apiService");
        this.apiService = apiService;
    }
}

/*
 * Implements ProfileApiService around a given ApiService, which is stored in a final field once
 * Kotlin's parameter check has rejected null.
 */
package app.card;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.api.helpers.ApiService;

public final class ApiProfileRepository implements ProfileApiService {
    public final ApiService apiService;

    public ApiProfileRepository(ApiService apiService) {
        Intrinsics.checkNotNullParameter(apiService, "apiService");
        this.apiService = apiService;
    }
}

/*
 * Keeps the ApiService this CardRepository implementation works through; Kotlin's
 * checkNotNullParameter rejects a null one at construction.
 */
package app.card;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.api.helpers.ApiService;

public final class ApiCardRepository implements CardRepository {
    public final ApiService apiService;

    public ApiCardRepository(ApiService apiService) {
        Intrinsics.checkNotNullParameter(apiService, "apiService");
        this.apiService = apiService;
    }
}

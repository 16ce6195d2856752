package app.api.paymethods

/* The payment method requests under the names PaymethodsRepository (app.cards) gives them. */

typealias PaymethodsListApi = paymethods.PaymethodsListSource

typealias PaymethodRemoveApi = paymethods.PaymethodsSource

package app.api.favorites

/** The favourite card removal under the name FavoriteCardsRepository (app.cards) uses. */
typealias FavoriteCardRemoveApi = app.api.resume.CardProfileDataSource

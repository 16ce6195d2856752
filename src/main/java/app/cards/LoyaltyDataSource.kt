package app.cards

/** The name the news repositories give the news source of the graph. */
typealias LoyaltyDataSource = repositories.NewsSource

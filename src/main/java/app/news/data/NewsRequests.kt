package app.news.data

/*
 * The names the news repository of app.cards gives the news requests of the graph (news.*).
 */
typealias NewsListRequest = news.NewsListRemote
typealias NewsPinnedListRequest = news.NewsPinnedListRemote
typealias NewsRequest = news.NewsRemote

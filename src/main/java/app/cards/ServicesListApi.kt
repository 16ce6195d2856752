package app.cards

/** The name ServicesListRepository gives the services source type ServicesHolder holds. */
typealias ServicesListApi = CryptoRepository

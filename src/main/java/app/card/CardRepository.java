package app.card;

import cards.CardRepositoryApi;

/**
 * The type ApiCardRepository implements; it is bound and cast as CardRepositoryApi, so it is one.
 */
public interface CardRepository extends CardRepositoryApi {
}

package app.card

/**
 * Card state requests; implemented by CardStateService, whose requestState is declared there
 * without override, so the type carries no members of its own.
 */
interface CardStateApi

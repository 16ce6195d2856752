package app.cards

/*
 * The names OperationsClient gives the types it is built from and implements (no import in that
 * file): the session guard, the operation and operations-list requests of package operations, and
 * the operations interface the controller holds.
 */

typealias SessionChecker = repositories.SessionHelper

typealias CardApiSource = operations.OperationsDataSource

typealias CardRemoteSource = operations.OperationsCache

typealias OperationsApi = SettingsDataSource

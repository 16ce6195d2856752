package app.cards

/** The repositories of this package name the session guard without an import. */
typealias SessionHelper = repositories.SessionHelper

package ru.cyvezo.transport.api.models.session

/**
 * Migration data sent with a login ([LoginRequestBody.migration]) when the user's data moves from
 * an earlier installation. This app never migrates online (MigrationHelperImpl.onlineMigration
 * returns null), so it carries no fields and the login sends none.
 */
class LoginMigration

/*
 * Supplies a new ClientApi on each call and reads no configuration.
 */
package app.di2

import client.ClientApi

internal object ClientApiProvider : () -> Any? {
    override fun invoke() = ClientApi()
}

/*
 * Supplies a new SecondaryClient on each call and reads no configuration.
 */
package app.di2

import client.SecondaryClient

internal object SecondaryClientProvider : () -> Any? {
    override fun invoke() = SecondaryClient()
}

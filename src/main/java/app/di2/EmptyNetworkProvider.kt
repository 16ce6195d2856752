/*
 * Supplies a fresh EmptyAnalytics on each call and reads no configuration.
 */
package app.di2

import analytics.EmptyAnalytics

internal object EmptyNetworkProvider : () -> Any? {
    override fun invoke() = EmptyAnalytics()
}

/*
 * Forwards to CardSession's fetchCardProfile, which is imported here under the alias
 * VirtualCardManager.
 */
package app.news.sync

import app.news.sync.CardSession as VirtualCardManager

suspend fun VirtualCardManager.delegateFetchCardProfile(virtualCardId: Int) = fetchCardProfile(virtualCardId)

/*
 * One observer serves three LiveData sources, picked by caseIndex. Index 0 takes a Boolean and,
 * when true, launches VirtualCardLoadTask in the fragment's lifecycleScope. Index 1 takes a map of
 * card visuals, and any other index takes a list of card items. Both of those branches rebuild the
 * adapter from the view model's current LiveData values. They differ only in where the first map
 * comes from.
 */
package app.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ui2.ProfileFragment
import kotlinx.coroutines.launch
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

class CardListObserver(
    private val fragment: VirtualCardsFragment,
    private val caseIndex: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (caseIndex) {
            0 -> {
                // A null or non-Boolean value throws here, and this branch has no catch.
                val isUpdate = value as Boolean
                if (isUpdate) {
                    fragment.lifecycleScope.launch(block = VirtualCardLoadTask(fragment))
                }
            }

            1 -> {
                val cardsMap = value as HashMap<String, VirtualCardVisualInfo>?
                try {
                    // When injectedFlag is set, the parent must be a ProfileFragment. Otherwise
                    // the cast throws and the catch also skips the adapter update.
                    if (fragment.injectedFlag) {
                        val profileFragment = fragment.requireParentFragment() as ProfileFragment
                        profileFragment.loadCardOperations()
                    }

                    val existingItems = fragment.viewModel.transactionsLive.value ?: emptyList()
                    val fullList = fragment.viewModel.historyLive.value ?: listOf()

                    // Drops history entries whose number already appears in the transactions. For
                    // example, history A, B, C with transactions B gives A, C, so the adapter gets
                    // two lists that share no numbers.
                    val filteredList = fullList.filter { item ->
                        existingItems.none { existingItem ->
                            existingItem.number == item.number
                        }
                    }

                    // A null cardsMap makes the !! throw. The exception is swallowed and the
                    // adapter keeps its previous data. Any absent LiveData value becomes an empty
                    // map.
                    fragment.adapter.setData(
                        cardsMap!!,
                        fragment.viewModel.cardItemsLive.value ?: HashMap(),
                        fragment.viewModel.virtualMapLive.value ?: HashMap(),
                        filteredList,
                        existingItems,
                        fragment.viewModel.cardDetailsLive.value ?: HashMap(),
                        fragment.viewModel.issuePricesLive.value ?: HashMap(),
                        fragment.viewModel.extendPricesLive.value ?: HashMap(),
                        fragment.viewModel.statusMapLive.value ?: HashMap()
                    )
                } catch (ignored: Exception) {
                }
            }

            else -> {
                val itemsList = value as List<CardListItem>?
                try {
                    if (fragment.injectedFlag) {
                        val profileFragment = fragment.requireParentFragment() as ProfileFragment
                        profileFragment.loadCardOperations()
                    }

                    val existingItems = fragment.viewModel.transactionsLive.value ?: emptyList()
                    val fullList = fragment.viewModel.historyLive.value ?: listOf()

                    val filteredList = fullList.filter { item ->
                        existingItems.none { existingItem ->
                            existingItem.number == item.number
                        }
                    }

                    // This branch takes the first map from cardsMapLive, not from the observed
                    // value.
                    fragment.adapter.setData(
                        fragment.viewModel.cardsMapLive.value ?: HashMap(),
                        fragment.viewModel.cardItemsLive.value ?: HashMap(),
                        fragment.viewModel.virtualMapLive.value ?: HashMap(),
                        filteredList,
                        existingItems,
                        fragment.viewModel.cardDetailsLive.value ?: HashMap(),
                        fragment.viewModel.issuePricesLive.value ?: HashMap(),
                        fragment.viewModel.extendPricesLive.value ?: HashMap(),
                        fragment.viewModel.statusMapLive.value ?: HashMap()
                    )
                } catch (ignored: Exception) {
                }
            }
        }
    }
}

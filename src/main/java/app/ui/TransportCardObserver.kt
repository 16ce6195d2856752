/*
 * Routes many LiveData sources for the card-number screen into one Observer class, with the type
 * code choosing the handler and the cast applied to each emitted value. Most handlers write
 * results into sharedCardInfoViewModel or toggle views on CardNumberFragment. Errors, refreshes
 * and the payment dialog go to the parent TransportCardFragment. The favorites handler, the branch
 * for unlisted codes, rebuilds the favorite card rows from the emitted list and reads other view
 * models' current values at that moment.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.common2.DeviceUtils
import app.common2.SettingsStore2 as FormatUtils
import app.news.sync.Marker
import kotlin.text.take
import app.ui2.TransportCardFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.SectorOperationInfo
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

class TransportCardObserver(
    private val fragment: CardNumberFragment,
    private val type: Int
) : Observer<Any?> {

    companion object {
        /**
         * Shared fallback used whenever a nullable list emission or favoriteItems value is null.
         */
        private val EMPTY_LIST = emptyList<Any>()
    }

    override fun onChanged(value: Any?) {
        // One observer class serves several LiveData sources; type selects the handler.
        when (type) {

            0 -> {
                // Types 0 and 1 set hasCards to true only for a non-null, non-empty list.
                val list = value as List<*>?
                fragment.sharedCardInfoViewModel.hasCards =
                    !(list == null || list.isEmpty())
            }

            1 -> {
                val list = value as List<*>?
                fragment.sharedCardInfoViewModel.hasCards =
                    !(list == null || list.isEmpty())
            }

            2 -> {
                val ex = value as ViewModelException
                // If the parent is not a TransportCardFragment, this cast throws. Type 3 differs
                // only in skipping null emissions.
                val frag = fragment.requireParentFragment() as TransportCardFragment
                frag.handleError(ex.exception)
            }

            3 -> {
                val ex = value as ViewModelException?
                ex?.let {
                    val frag = fragment.requireParentFragment() as TransportCardFragment
                    frag.handleError(it.exception)
                }
            }

            13 -> {
                val loading = value as Boolean
                // GONE removes the indicator from layout, unlike the INVISIBLE used for other
                // views.
                if (loading) {
                    fragment.loadIndicator.visibility = View.VISIBLE
                } else {
                    fragment.loadIndicator.visibility = View.GONE
                }
            }

            4 -> {
                // Types 4 and 5 match: true refreshes through the static refreshCard, and false
                // hides the parent's loading and clears hasFocusRequest.
                val has = value as Boolean
                if (has) {
                    TransportCardFragment.refreshCard(fragment.requireParentFragment() as TransportCardFragment)
                } else {
                    val frag = fragment.requireParentFragment() as TransportCardFragment
                    frag.hideLoading()
                    fragment.hasFocusRequest = false
                }
            }

            5 -> {
                val has = value as Boolean
                if (has) {
                    TransportCardFragment.refreshCard(fragment.requireParentFragment() as TransportCardFragment)
                } else {
                    val frag = fragment.requireParentFragment() as TransportCardFragment
                    frag.hideLoading()
                    fragment.hasFocusRequest = false
                }
            }

            6 -> {
                // A null or empty map leaves the existing operationInfos untouched instead of
                // clearing it.
                val map = value as HashMap<*, *>?
                if (map?.isNotEmpty() == true) {
                    @Suppress("UNCHECKED_CAST")
                    fragment.sharedCardInfoViewModel.operationInfos = map as HashMap<Int, SectorOperationInfo>
                }
            }

            7 -> {
                // Behaves the same as type 6: only a non-empty map replaces operationInfos.
                val map = value as HashMap<*, *>?
                if (map?.isNotEmpty() == true) {
                    @Suppress("UNCHECKED_CAST")
                    fragment.sharedCardInfoViewModel.operationInfos = map as HashMap<Int, SectorOperationInfo>
                }
            }

            8 -> {
                val map = value as HashMap<*, *>?
                if (map?.isNotEmpty() == true) {
                    @Suppress("UNCHECKED_CAST")
                    val favorites = fragment.favoriteCardsViewModel.favoriteItems.value as List<*>? ?: EMPTY_LIST
                    @Suppress("UNCHECKED_CAST")
                    fragment.sharedCardInfoViewModel.setCardInfo(
                        map as HashMap<String, CardCheckResult>,
                        favorites as List<FavoriteCardItem>
                    )
                    val frag = fragment.requireParentFragment() as TransportCardFragment
                    // The payment dialog opens only after a non-empty map. It always receives
                    // false.
                    frag.openPaymentDialog(false)
                }
            }

            9 -> {
                val map = value as HashMap<*, *>?
                if (map?.isNotEmpty() == true) {
                    @Suppress("UNCHECKED_CAST")
                    val favorites = fragment.favoriteCardsViewModel.favoriteItems.value as List<*>? ?: EMPTY_LIST
                    @Suppress("UNCHECKED_CAST")
                    fragment.sharedCardInfoViewModel.setCardInfo(
                        map as HashMap<String, CardCheckResult>,
                        favorites as List<FavoriteCardItem>
                    )
                    // The outer try covers the number lookup and applying the virtual card info.
                    // If either throws, that step is skipped and the dialog still opens below.
                    try {
                        // The number comes from the first map entry. With several entries, which
                        // one is first depends on HashMap iteration order.
                        val vid = fragment.virtualCardViewModel.findVidByNumber(
                            map.entries.first().value.state.number
                        )
                        fragment.sharedCardInfoViewModel.selectedCardNumber = vid
                        fragment.sharedCardInfoViewModel.applyVirtualCardInfo(
                            try {
                                // A vid with no entry in cardMap, or a null cardMap value, yields
                                // VirtualCardVisualInfo("", 0).
                                var info =
                                    (fragment.virtualCardViewModel.cardMap.value as HashMap<*, *>?)
                                        ?.get(vid) as VirtualCardVisualInfo?
                                        ?: VirtualCardVisualInfo("", 0)
                                // An empty name is resolved through statusMap[vid] and then
                                // extendPrices[status].name, and the color is kept. Example:
                                // status 2 with a CardProfile named Gold gives info ("Gold", old
                                // color). A missing link gives "".
                                if (info.name.isNullOrEmpty()) {
                                    val status =
                                        (fragment.virtualCardViewModel.statusMap.value as HashMap<*, *>?)
                                            ?.get(vid) as Int?
                                    val name =
                                        ((fragment.virtualCardViewModel.extendPrices.value as HashMap<*, *>?)
                                            ?.get(status) as CardProfile?)?.name
                                            ?: ""
                                    info = VirtualCardVisualInfo(name, info.color)
                                }
                                info
                            } catch (_: Exception) {
                                // The inner catch supplies blank info, so applyVirtualCardInfo
                                // still runs when the lookup chain throws.
                                VirtualCardVisualInfo("", 0)
                            },
                            fragment.requireContext()
                        )
                    } catch (_: Exception) {
                    }
                    val frag = fragment.requireParentFragment() as TransportCardFragment
                    frag.openPaymentDialog(false)
                }
            }

            10 -> {
                val marker = value as Marker?
                marker?.let {
                    // clearState runs before the marker fields are written, so the reset cannot
                    // wipe the new marker. markerChanged flags that a new one arrived.
                    fragment.sharedCardInfoViewModel.clearState()
                    val model = fragment.sharedCardInfoViewModel
                    model.marker = it
                    model.hasMarker = true
                    model.markerChanged = true
                }
            }

            11 -> {
                val has = value as Boolean
                fragment.imageAction.visibility = if (has) View.VISIBLE else View.INVISIBLE
            }

            12 -> {
                val has = value as Boolean
                // Both balance views switch together and use GONE, so the hidden pair takes no
                // space.
                fragment.imageBalance.visibility = if (has) View.VISIBLE else View.GONE
                fragment.buttonBalanceFrame.visibility = if (has) View.VISIBLE else View.GONE
            }

            else -> {
                // A null list becomes empty. It clears the selection data, sets cardList, and
                // leaves favoriteList with no rows.
                val list = value as List<*>?
                @Suppress("UNCHECKED_CAST")
                fragment.sharedCardInfoViewModel.selectFavoriteCard(
                    (list ?: EMPTY_LIST) as List<FavoriteCardItem>
                )
                @Suppress("UNCHECKED_CAST")
                fragment.cardList = (list ?: EMPTY_LIST) as List<FavoriteCardItem>
                // Old rows are removed first, so a repeated emission does not append duplicates.
                fragment.favoriteList.removeAllViews()

                // cardList was assigned just above from a non-null value, so the !! cannot fail
                // here.
                for (item in fragment.cardList!!) {
                    item as FavoriteCardItem
                    val inflater = fragment.activity
                        ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                        as LayoutInflater
                    val view = inflater.inflate(R.layout.favorite_card_item, null)

                    val cardColor = view.findViewById<FrameLayout>(R.id.cardColor)
                    val cardNumber = view.findViewById<TextView>(R.id.cardNumber)
                    val cardNumberOnly = view.findViewById<TextView>(R.id.cardNumberOnly)
                    val cardName = view.findViewById<TextView>(R.id.cardName)

                    cardNumber.text = FormatUtils.abbreviate(item.number, false)
                    cardNumberOnly.text = FormatUtils.abbreviate(item.number, false)
                    // Names longer than 20 characters are cut. Example: a 25-character name shows
                    // its first 20. A null name throws at !!, and the catch shows "".
                    cardName.text = try {
                        if (item.name!!.length > 20) item.name!!.take(20) else item.name
                    } catch (_: Exception) {
                        ""
                    }

                    // Named cards show the number and the name. Unnamed cards show only
                    // cardNumberOnly. INVISIBLE keeps the unused views' space, so rows stay the
                    // same size.
                    if (!item.name.isNullOrEmpty()) {
                        cardNumber.visibility = View.VISIBLE
                        cardName.visibility = View.VISIBLE
                        cardNumberOnly.visibility = View.INVISIBLE
                    } else {
                        cardNumber.visibility = View.INVISIBLE
                        cardName.visibility = View.INVISIBLE
                        cardNumberOnly.visibility = View.VISIBLE
                    }

                    if (fragment.activity != null) {
                        // The round color background is set only while the fragment is attached to
                        // an activity.
                        cardColor.background = DeviceUtils.createFavoriteRoundIcon(item.color)
                    }

                    view.setOnClickListener(
                        com.google.android.material.snackbar.a_2(21, fragment, item)
                    )
                    // The long press goes to FavoriteCardLongClickListener with the same fragment
                    // and item as the click.
                    view.setOnLongClickListener(FavoriteCardLongClickListener(fragment, item))
                    fragment.favoriteList.addView(view)
                }

                // After the rebuild, the scroll view jumps to the top and cardBody takes focus.
                // Exceptions from either call are ignored.
                try {
                    fragment.scrollView.fullScroll(View.FOCUS_UP)
                    fragment.cardBody.requestFocus()
                } catch (e: Exception) {
                }
            }
        }
    }
}

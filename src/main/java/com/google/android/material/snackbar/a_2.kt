/*
 * Routes many unrelated click actions through one listener class, choosing the action by an
 * integer selector fixed at construction. Each branch casts target and argument to the types it
 * expects: usually a list adapter and a view holder whose adapter position picks the clicked item,
 * or a fragment plus a value. It then forwards to that object's callback or drives navigation in
 * the host activity. A selector paired with objects of the wrong types fails with a
 * ClassCastException only when the view is clicked, not when the listener is built.
 */
package com.google.android.material.snackbar

import app.ui.adapters.TripsAdapter as BannerListAdapter
import app.ui.adapters.TripViewHolder as BannerListItemViewHolder
import app.ui.adapters.WarningViewHolder as BannerViewHolder
import app.ui.adapters.CityViewHolder as CallbackItemViewHolder
import app.ui.adapters.SelectionAdapter as CallbackListAdapter
import app.ui.adapters.CityViewHolder2 as CallbackRowViewHolder
import app.ui.adapters.BannerAdapter as ClickableListAdapter
import app.ui.adapters.BannerViewHolder as ClickableListViewHolder
import app.ui.adapters.FavoriteCardsAdapter
import app.ui.adapters.FeedbackCardViewHolder
import app.ui.adapters.FeedbackCardsAdapter
import app.ui.adapters.PaymethodNewCardHolder as IndexedItemViewHolder
import app.ui.adapters.VirtualCardHomeAdapter as ItemListAdapter
import app.ui.adapters.VirtualCardViewHolder as ItemListViewHolder
import app.ui.adapters.NewsAdapter
import app.ui.adapters.NewsViewHolder
import app.ui.adapters.OperationViewHolder
import app.ui.adapters.OperationListAdapter as OperationsAdapter
import app.ui.adapters.PinnedNewsAdapter as PickerAdapter
import app.ui.adapters.PinnedNewsViewHolder as PickerViewHolder
import app.ui.adapters.ServiceListAdapter as ServicesAdapter
import app.ui.adapters.RateListAdapter as SimpleItemAdapter
import app.ui.adapters.CardViewHolder2 as SimpleItemViewHolder
import app.ui.adapters.FeedbackNameViewHolder as TypedItemViewHolder
import app.ui.adapters.OptionListAdapter as TypedListAdapter
import app.ui.adapters.LanguageViewHolder as TypedRowViewHolder
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.flow.ComponentHolder as AppDialog
import app.ui.CardNumberFragment as FavoriteCardsFragment
import app.ui.OperationFragment as OperationDetailsFragment
import app.ui.ServiceDetailFragment as ServiceDetailsFragment
import app.ui.ServicesFragment as ServiceInfoFragment
import app.ui.PaymethodClickListener3 as VirtualCardIssueClickListener
import app.ui.VirtualCardContinueSheet as VirtualCardIssueFragment
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import ru.cyvezo.transport.api.models.news.NewsInfo
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.api.models.service.ServiceItem
import ru.cyvezo.transport.virtualcard.CardProfile
import app.ui2.NewMainActivityListener as ActivityTaskListener
import app.ui2.PinPadFragment as SettingsFragment
import app.ui2.TransportCardFragment
import app.common2.FeatureFlags
import app.ui.hasVirtualCard
import app.ui.getVirtualCardId
import app.ui.openVirtualCard
import settings.ReviewSettings
import settings.SessionSettings

/**
 * Target and argument are untyped, so what they must hold depends entirely on selector; none of
 * the three values change after construction.
 */
class a_2(
    @JvmField val selector: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : View.OnClickListener {
    /**
     * Exactly one branch runs per click; any selector outside 0..23 falls to the else branch,
     * which treats target as the virtual card issue fragment.
     */
    override fun onClick(v: View) {
        when (selector) {
            // The wrapped listener runs before the snackbar is dismissed with the action event, so
            // the user's handler sees the click while the bar is still showing.
            0 -> { (argument as View.OnClickListener).onClick(v); (target as Snackbar).dispatchDismiss(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) }
            1 -> {
                val company = (target as NewMainActivity)
                val view = (argument as AppDialog)
                try {
                    // The requested flag is stored before the enable and API level checks, so it
                    // is recorded even when no review flow starts.
                    ReviewSettings.setReviewRequested(true)
                    // The review flow is requested only on API 24 (N) or later with reviews
                    // enabled; any exception, including the !! on a null reviewManager, is
                    // swallowed.
                    if (ReviewSettings.isReviewEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val manager = (company.reviewManager)!!
                        val request = manager.requestReviewFlow()
                        request.addOnCompleteListener(ActivityTaskListener(company, 9) as com.google.android.gms.tasks.OnCompleteListener<com.google.android.play.core.review.ReviewInfo>)
                    }
                } catch (ignored: Exception) {
                }
                // Dismissal sits outside the try, so the dialog closes whether or not the review
                // request succeeded.
                view.dismiss()
            }
            2 -> {
                val dialog: SettingsFragment = (target as SettingsFragment)
                (argument as AppDialog).also {
                    // The session is marked inactive and any pending request is cancelled before
                    // the request code is set and a new request is sent; the dialog is dismissed
                    // last.
                    SessionSettings.setActive(false)
                    dialog.cancelRequest()
                    dialog.requestCode = 8900
                    dialog.sendRequest()
                    it.dismiss()
                } }
            3 -> {
                val adapter = target as ClickableListAdapter
                val view = argument as ClickableListViewHolder
                    // The holder's absolute position indexes items directly, so the list must
                    // still match what the RecyclerView has laid out.
                    adapter.onItemClick?.invoke(adapter.items[view.absoluteAdapterPosition])
                }
            4 -> {
                val adapter = target as SimpleItemAdapter
                val houseId = argument as SimpleItemViewHolder
                   // Same lookup as selector 3, but through the older adapterPosition.
                   adapter.onItemClick?.invoke(adapter.items[houseId.adapterPosition])
                }
            5 -> {
                 // The shared callback is cast to a one-argument function here and in selector 14,
                 // but to a two-argument function in selector 12, so the callback stored on an
                 // adapter must match the selector used with it.
                 val adapter = target as CallbackListAdapter
                 val call = argument as CallbackItemViewHolder
                   (adapter.callback as ((Any?) -> Unit)?)?.invoke(adapter.items[call.absoluteAdapterPosition])
                }
            6 -> {
                val adapter = target as FavoriteCardsAdapter
                val view = argument as FavoriteCardItem
                    // The clicked item arrives as the argument itself, so no position lookup
                    // happens.
                    adapter.onItemClick?.invoke(view)
                }
            7 -> {
                 val adapter = target as TypedListAdapter
                 val view = argument as TypedItemViewHolder
                    // Selectors 7 and 9 share TypedListAdapter but take different holder types;
                    // both index items by adapterPosition.
                    adapter.onItemClick?.invoke(adapter.items[view.adapterPosition])
                }
            8 -> {
                val adapter = target as FeedbackCardsAdapter
                val view = argument as FeedbackCardViewHolder
                    // Only the item's number reaches the callback. bindingAdapterPosition is
                    // relative to this adapter even when it is nested in a concatenated adapter.
                    adapter.onItemClick?.invoke(adapter.items[view.bindingAdapterPosition].number)
                }
            9 -> {
                 val adapter = target as TypedListAdapter
                 val view = argument as TypedRowViewHolder
                    adapter.onItemClick?.invoke(adapter.items[view.adapterPosition])
                }
            10 -> {
                val target1 = target as NewsAdapter
                val view = argument as NewsViewHolder
                try {
                    // The item may be null; it is marked read only when present, but the row is
                    // redrawn and the callback still receives the possibly null info.
                    val info = target1.peek(view.absoluteAdapterPosition) as NewsInfo?
                    if (info != null) {
                        info.read = true
                    }
                    // Redrawing the row after setting read lets the bound view pick up the changed
                    // flag.
                    target1.notifyItemChanged(view.absoluteAdapterPosition)
                    target1.onNewsClick?.invoke(info)
                } catch (ignored: java.lang.Exception) {
                }
            }
            11 -> {
                val adapter = target as OperationsAdapter
                val quintuplet = argument as OperationViewHolder
                try {
                    // Any exception from the lookup or the callback is swallowed, so a failing
                    // click does nothing.
                    adapter.onOperationClick?.invoke(adapter.peek(quintuplet.absoluteAdapterPosition))
                } catch (ignored: java.lang.Exception) {
                }
            }
            12 -> {
                val adapter = target as CallbackListAdapter
                // The item and its position are both passed to the two-argument callback;
                // adapterPosition is read once for each.
                val holder = argument as IndexedItemViewHolder
                    (adapter.callback as ((Any?, Int) -> Unit)?)?.invoke(
                    adapter.items[holder.adapterPosition],
                     holder.adapterPosition
                    )
            }
            13 -> {
                val adapter = target as PickerAdapter
                val holder = argument as PickerViewHolder
                        adapter.onItemClick?.invoke(adapter.items[holder.absoluteAdapterPosition])
            }
            14 -> {
                 val adapter = target as CallbackListAdapter
                 // Same as selector 5 but with a different holder type and adapterPosition.
                 val view = argument as CallbackRowViewHolder
                    (adapter.callback as ((Any?) -> Unit)?)?.invoke(adapter.items[view.adapterPosition])
                }
            15 -> {
                val previousItemDiffuser = target as ServicesAdapter
                val serviceItem = argument as ServiceItem
                // Like selector 6, the item is passed in directly rather than looked up.
                previousItemDiffuser.onItemClick?.invoke(serviceItem)
            }
            16 -> {
                val workflow = target as BannerListAdapter
                // Subtracting one skips the header row: adapter position 3 reads items[2].
                val sector = argument as BannerListItemViewHolder
                    // The first row of the list is the banner header
                    workflow.onItemClick?.invoke(workflow.items[sector.absoluteAdapterPosition - 1])
            }
            17 -> {
                val target1 = target as BannerViewHolder
                val adapter = argument as BannerListAdapter
                // The global App.isEnabled flag is cleared and the banner view hidden, then row 0
                // (the first row) is rebound so it reflects the cleared flag.
                App.isEnabled = false
                target1.banner.setVisibility(8)
                adapter.notifyItemChanged(0)
            }
            18 -> {
                // Card list items have no click action
            }
            19 -> {
                val adapter = target as ItemListAdapter
                val holder = argument as ItemListViewHolder
                    // This adapter keeps its data in itemList rather than items.
                    adapter.onItemClick?.invoke(adapter.itemList[holder.absoluteAdapterPosition])
            }
            20 -> {
                // A non-null Int makes the activity open that entry with true; null makes it
                // reload its services instead.
                val alert = target as Int?
                val fragment = argument as ServiceDetailsFragment
                if (alert != null) {
                    val activity = fragment.activity as NewMainActivity
                    // Launching in the activity's lifecycleScope ties the coroutine to the
                    // activity, which cancels it when destroyed.
                    activity.lifecycleScope.launch {
                        activity.openService(
                            alert,
                            true
                        )
                    }
                } else {
                    (fragment.activity as NewMainActivity).loadServices()
                }
            }
            21 -> {
                val target1 = target as FavoriteCardsFragment
                val view = argument as FavoriteCardItem
                try {
                    // The focus flag is set first and reset to false only when an exception
                    // escapes the outer try; the early return below leaves it true.
                    target1.hasFocusRequest = true
                    // While the parent TransportCardFragment is busy, the click does nothing
                    // beyond setting the flag.
                    if ((target1.requireParentFragment() as TransportCardFragment).isBusy) {
                        return
                    }
                    try {
                        // Hiding the keyboard has its own try, so a missing current focus (the !!
                        // on currentFocus) does not stop card selection.
                        val imm = target1.requireActivity()
                            .getSystemService("input_method") as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            target1.requireActivity().currentFocus!!.windowToken, 0
                        )
                    } catch (ignored: java.lang.Exception) {
                    }
                    // Search state is cleared before either path opens a card.
                    target1.searchViewModel().clear()
                    if (target1.virtualCardViewModel().hasVirtualCard(view.number)) {
                        val virtualCardId = target1.virtualCardViewModel().getVirtualCardId(view.number)
                        // The virtual card opens only with a non-empty id; a null or empty id
                        // falls back to selectCard, the same as a card with no virtual card.
                        if (virtualCardId != null && virtualCardId.length != 0) {
                            target1.virtualCardViewModel().openVirtualCard(target1.requireActivity(), virtualCardId)
                        } else {
                            target1.cardViewModel().selectCard(view.number)
                        }
                    } else {
                        target1.cardViewModel().selectCard(view.number)
                    }
                } catch (ignored: java.lang.Exception) {
                    target1.hasFocusRequest = false
                }
            }
            22 -> {
                val fragment = target as ServiceInfoFragment
                // When the main feature is off but any card mode is on, the click only switches to
                // the card tab and the Int is ignored. Otherwise it acts like selector 20 but
                // passes false.
                val alert = argument as Int?
                if (!FeatureFlags.isMainEnabled() && FeatureFlags.isAnyCardModeEnabled()) {
                    (fragment.activity as NewMainActivity).selectCardTab()
                } else {
                    if (alert != null) {
                        val activity = fragment.activity as NewMainActivity
                        activity.lifecycleScope.launch {
                            activity.openService(
                                alert,
                                false
                            )
                        }
                    } else {
                        (fragment.activity as NewMainActivity).loadServices()
                    }
                }
            }
            23 -> {
                val fragment = target as OperationDetailsFragment
                val item = argument as OperationItem
                // Being online wins over the item's mode and opens card selection on a
                // FastPayActivity. Offline, mode 2 navigates through selectNavigationItem and any
                // other mode switches to the card tab. The host activity must be of the type each
                // branch casts to.
                if (App.isOnline) {
                    (fragment.activity as FastPayActivity).showCardSelection(false)
                } else if (item.mode == 2) {
                    NewMainActivity.selectNavigationItem(
                        15, null, null,
                        fragment.activity as NewMainActivity, false
                    )
                } else {
                    (fragment.activity as NewMainActivity).selectCardTab()
                }
            }
            else -> {
                // The argument is a nullable card profile and target is the issue fragment.
                val view = argument as CardProfile?
                val target = target as VirtualCardIssueFragment
                // A null profile makes every price lookup use id 0. getExtendPrice is called again
                // for the check and the label, so all three calls must return the same value.
                target.sharedViewModel().price =
                    target.virtualCardViewModel().getExtendPrice(if (view != null) view.id else 0)
                // A positive price shows the payment UI. Zero or less skips payment entirely: the
                // card type is set and issuing continues at once.
                if (target.virtualCardViewModel().getExtendPrice(if (view != null) view.id else 0) > 0) {
                    target.priceDescriptionContainer.visibility = View.INVISIBLE
                    target.paymethodDescriptionContainer.visibility = View.VISIBLE
                    // With both purchase flags on, neither method is preselected: the pay button
                    // is hidden and each method card gets its own listener (codes 0 and 1).
                    if (FeatureFlags.hasCardIssuePurchaseZero() && FeatureFlags.hasCardIssuePurchaseOne()) {
                        target.button.visibility = View.INVISIBLE
                        target.sbpPaymethod.setOnClickListener(VirtualCardIssueClickListener(target, 0))
                        target.bankCardPaymethod.setOnClickListener(VirtualCardIssueClickListener(target, 1))
                    } else {
                        // With one flag on, that method is preselected and highlighted. Flag One
                        // sets type 1 and marks sbpPaymethod; flag Zero sets type 0 and marks
                        // bankCardPaymethod. The both-on case never reaches here.
                        if (FeatureFlags.hasCardIssuePurchaseOne()) {
                            target.sharedViewModel().setCardType(1)
                            target.sbpPaymethod.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    target.requireActivity(),
                                    R.color.virtualCardAddCardColor
                                )
                            )
                            target.sbpPaymethod.setForeground(
                                ContextCompat.getDrawable(
                                    target.requireActivity(),
                                    R.drawable.paymethod_card_view_border_selected
                                )
                            )
                        } else if (FeatureFlags.hasCardIssuePurchaseZero()) {
                            target.sharedViewModel().setCardType(0)
                            target.bankCardPaymethod.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    target.requireActivity(),
                                    R.color.virtualCardAddCardColor
                                )
                            )
                            target.bankCardPaymethod.setForeground(
                                ContextCompat.getDrawable(
                                    target.requireActivity(),
                                    R.drawable.paymethod_card_view_border_selected
                                )
                            )
                        }
                        // The button is shown once a single method has been preselected, or when
                        // neither flag is set and nothing is highlighted.
                        target.button.visibility = View.VISIBLE
                    }
                    // The price is divided by 100 before formatting, so 15000 becomes 150.0. The
                    // label is the pay text, a space, the formatted amount, a space and the ruble
                    // sign.
                    target.button.text = (
                            target.getString(R.string.virtualCardIssuePayButton) +
                                    " " +
                                    target.priceFormat.format(target.virtualCardViewModel().getExtendPrice(
                                        if (view != null) view.id else 0
                                    ).toFloat() / 100F) +
                                    " ₽"
                            )
                    // The button's listener (code 2) is set even in the both-flags case, where the
                    // button stays hidden.
                    target.button.setOnClickListener(VirtualCardIssueClickListener(target, 2))
                } else {
                    // The card type is 0 whenever flag Zero is on, otherwise 1, including when
                    // neither flag is set; it is set before continueIssue runs.
                    target.sharedViewModel().setCardType(if (FeatureFlags.hasCardIssuePurchaseZero()) 0 else 1)
                    target.continueIssue()
                }
            }
        }
    }
}

/*
 * A click handler shared by several card, device and payment-method dialogs. kind picks the action
 * and fixes how target, extra and dialog are cast. Kind 0 passes a virtual card id to an adapter's
 * item callback once its checks pass. The other kinds run a removal, refresh, load or toggle
 * through a view model, often launched with its viewModelScope, and then dismiss the dialog holder
 * with dismiss2. The public constructors only reorder arguments into the private one, so a kind
 * that does not match the given types fails with a cast error at click time.
 */
package app.ui.adapters

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.flow.ComponentHolder
import app.host.session.DimensionUtils
import app.ui.BottomSheetLauncher
import app.ui.CardBalanceFragment
import app.ui.removeCardCoroutine
import app.ui.DeviceListFragment
import app.ui.loadDevices
import app.ui.FavoriteCardsFragment
import app.ui.PaymethodListFragment
import app.ui.PaymethodToggleJob
import app.ui.VirtualCardFragment
import app.ui.VirtualCardFragment2
import app.ui.VirtualCardsFragment
import app.ui2.TransportCardFragment
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.api.models.app.AppItem
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem
import ru.cyvezo.transport.fragment.DeviceListFragmentViewModel
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import ru.cyvezo.transport.fragment.PaymethodListFragmentViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel

/**
 * The fields are untyped on purpose for sharing; each branch of onClick casts them to what its
 * kind expects.
 */
class DialogClickListener private constructor(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
    val dialog: Any?
) : View.OnClickListener {

    /**
     * For kinds whose target is the owning fragment and whose extra is the clicked item: 2, 4 and
     * 5.
     */
    constructor(
        owner: Fragment,
        extra: Any?,
        dialog: ComponentHolder,
        kind: Int
    ) : this(kind, owner, extra, dialog)

    /**
     * Takes the same argument order as the Fragment overload below. Which of the two a call
     * resolves to depends on the static type of the extra.
     */
    constructor(
        extra: Any?,
        target: String,
        dialog: ComponentHolder,
        kind: Int
    ) : this(kind, target, extra, dialog)

    /**
     * A screen and a card number: the screen is the extra and the number the target, as every
     * kind that gets this pair reads them (1, 3, 6, 7, 8, 9). Without this constructor such a call
     * would match both constructors above.
     */
    constructor(
        extra: Fragment,
        target: String,
        dialog: ComponentHolder,
        kind: Int
    ) : this(kind, target, extra, dialog)

    /**
     * For kind 0 only. The target is the card number, the extra is the virtual card id, and the
     * dialog is the adapter whose maps are checked.
     */
    constructor(
        target: String,
        dialog: VirtualCardEditAdapter,
        extra: String
    ) : this(0, target, extra, dialog)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val number = target as String
                val adapter = dialog as VirtualCardEditAdapter
                val vid = extra as String
                // An empty card number makes the click do nothing.
                if (number.length != 0) {
                    // The click goes through only when the id's status is exactly 200. A missing
                    // entry counts as not ready.
                    val status = adapter.statuses[vid]
                    if (status == null || status != 200) return
                    // An expired or pending card blocks the click. A missing flag counts as false.
                    val expired = adapter.expiredFlags[vid]
                    if (expired == true) return
                    val pending = adapter.pendingFlags[vid]
                    if (pending == true) return
                    // Without a listener, the click is dropped.
                    val listener = adapter.onItemClick
                    listener?.invoke(vid)
                }
            }
            1 -> {
                val fragment = extra as CardBalanceFragment
                val number = target as String
                val holder = dialog as ComponentHolder
                val idx = 0
                // The card is removed through the balance screen's favourite-cards view model, and
                // the dialog is dismissed once that call returns.
                fragment.favoriteCardsViewModel.removeCard(number)
                holder.dismiss2()
            }
            2 -> {
                val fragment = target as DeviceListFragment
                val item = extra as AppItem
                val holder = dialog as ComponentHolder
                val idx = 0
                val vm = (fragment.viewModel as DeviceListFragmentViewModel)
                // The device load is launched with the view model's viewModelScope rather than run
                // here, and the dialog is dismissed right after the launch call.
                DimensionUtils.launch(
                    vm.viewModelScope,
                    null,
                    null,
                    { loadDevices(vm, item.id) },
                    3
                )
                holder.dismiss2()
            }
            3 -> {
                val launcher = extra as BottomSheetLauncher
                val number = target as String
                val holder = dialog as ComponentHolder
                // The view model comes from the launcher's parent, not from the launcher itself.
                val vm = (launcher.parentViewModel as FavoriteCardsViewModel)
                vm.removeCard(number)
                holder.dismiss2()
            }
            4 -> {
                val fragment = target as FavoriteCardsFragment
                val item = extra as FavoriteCardItem
                val holder = dialog as ComponentHolder
                val idx = 0
                // The card to remove is found by the item's number field, not by a separate target
                // string.
                fragment.getViewModel().removeCard(item.number)
                holder.dismiss2()
            }
            5 -> {
                val fragment = target as PaymethodListFragment
                val item = extra as PaymethodItem
                val holder = dialog as ComponentHolder
                val idx = PaymethodListFragment.defaultValue
                val vm = (fragment.viewModel as PaymethodListFragmentViewModel)
                // The payment-method toggle is launched the same way as kind 2, with the list view
                // model's scope.
                DimensionUtils.launch(
                    vm.viewModelScope,
                    null,
                    null,
                    { PaymethodToggleJob(vm, item) },
                    3
                )
                holder.dismiss2()
            }
            6 -> {
                val launcher = extra as BottomSheetLauncher
                val vid = target as String
                val holder = dialog as ComponentHolder
                // This view model also comes from the launcher's parent. Here the target is a
                // virtual card id, and removal is launched with the view model's scope.
                val vm = (launcher.parentViewModel as VirtualCardViewModel)
                DimensionUtils.launch(
                    vm.viewModelScope,
                    null,
                    null,
                    { removeCardCoroutine(vm, vid) },
                    3
                )
                holder.dismiss2()
            }
            7 -> {
                val fragment = extra as VirtualCardFragment
                val number = target as String
                val holder = dialog as ComponentHolder
                val idx = VirtualCardFragment.DEFAULT_STATE
                // If there is no activity, or it is not a FastPayActivity, only the clearing of
                // the loading flag is skipped. The refresh below still runs.
                try {
                    val activity = fragment.activity as FastPayActivity?
                    activity!!.setLoading(false)
                } catch (e: Exception) {
                }
                fragment.virtualCardViewModel.refreshCardByNumber(number)
                holder.dismiss2()
            }
            8 -> {
                val fragment = extra as VirtualCardFragment2
                val number = target as String
                val holder = dialog as ComponentHolder
                val idx = 0
                // The parent fragment must be a TransportCardFragment; otherwise
                // requireParentFragment or the cast throws. The parent is refreshed before the
                // card is refreshed by number.
                val parent = fragment.requireParentFragment() as TransportCardFragment
                TransportCardFragment.refreshCard(parent)
                fragment.getVirtualCardViewModel().refreshCardByNumber(number)
                holder.dismiss2()
            }
            else -> {
                // Every kind not matched above, negative values included, lands here and expects a
                // VirtualCardsFragment and a card number.
                val fragment = extra as VirtualCardsFragment
                val number = target as String
                val holder = dialog as ComponentHolder
                val idx = VirtualCardsFragment.DEFAULT_VALUE
                val vm = fragment.viewModel
                // Removal is launched with the virtual-cards view model's scope, using the number
                // as the target.
                DimensionUtils.launch(
                    vm.viewModelScope,
                    null,
                    null,
                    { removeCardCoroutine(vm, number) },
                    3
                )
                holder.dismiss2()
            }
        }
    }
}

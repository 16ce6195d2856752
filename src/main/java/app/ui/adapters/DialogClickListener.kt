package app.ui.adapters

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.flow.ComponentHolder
import app.host.session.DimensionUtils
import app.ui.BottomSheetLauncher
import app.ui.CardBalanceFragment
import app.ui.CardRemovalCoroutine
import app.ui.DeviceListFragment
import app.ui.DeviceListLoader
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
 * Shared listener for confirmation dialogs. Kind chooses the action and decides how target, extra
 * and dialog are cast. Every kind except 0 dismisses the dialog after starting its action.
 */
class DialogClickListener private constructor(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
    val dialog: Any?
) : View.OnClickListener {

    /**
     * In this constructor the fragment becomes target and the extra stays as extra.
     */
    constructor(
        owner: Fragment,
        extra: Any?,
        dialog: ComponentHolder,
        kind: Int
    ) : this(kind, owner, extra, dialog)

    /**
     * In this constructor target is a String number or id, and extra holds the fragment or
     * launcher.
     */
    constructor(
        extra: Any?,
        target: String,
        dialog: ComponentHolder,
        kind: Int
    ) : this(kind, target, extra, dialog)

    /**
     * Always kind 0, used by virtual card edit rows.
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
                // An empty number is ignored. The click is forwarded only when the status is 200
                // and the card is neither expired nor pending. A missing status blocks the click,
                // while missing flags count as false.
                if (number.length != 0) {
                    val status = adapter.statuses[vid]
                    if (status == null || status != 200) return
                    val expired = adapter.expiredFlags[vid]
                    if (expired == true) return
                    val pending = adapter.pendingFlags[vid]
                    if (pending == true) return
                    val listener = adapter.onItemClick
                    listener?.invoke(vid)
                }
            }
            1 -> {
                val fragment = extra as CardBalanceFragment
                val number = target as String
                val holder = dialog as ComponentHolder
                val idx = CardBalanceFragment.DEFAULT_POSITION
                fragment.getFavoriteCardsViewModel().removeCard(number)
                holder.dismiss2()
            }
            2 -> {
                val fragment = target as DeviceListFragment
                val item = extra as AppItem
                val holder = dialog as ComponentHolder
                val idx = DeviceListFragment.initialValue
                val vm = (fragment.viewModel.value as DeviceListFragmentViewModel)
                // Work runs in the view model scope, so it is not tied to the dialog dismissed
                // just after.
                DimensionUtils.launch(
                    vm.viewModelScope,
                    null,
                    null,
                    DeviceListLoader(vm, item.id, null),
                    3
                )
                holder.dismiss2()
            }
            3 -> {
                val launcher = extra as BottomSheetLauncher
                val number = target as String
                val holder = dialog as ComponentHolder
                val vm = (launcher.parentViewModel as FavoriteCardsViewModel)
                vm.removeCard(number)
                holder.dismiss2()
            }
            4 -> {
                val fragment = target as FavoriteCardsFragment
                val item = extra as FavoriteCardItem
                val holder = dialog as ComponentHolder
                val idx = FavoriteCardsFragment.DEFAULT_INDEX
                fragment.getViewModel().removeCard(item.number)
                holder.dismiss2()
            }
            5 -> {
                val fragment = target as PaymethodListFragment
                val item = extra as PaymethodItem
                val holder = dialog as ComponentHolder
                val idx = PaymethodListFragment.defaultValue
                val vm = (fragment.viewModel.value as PaymethodListFragmentViewModel)
                DimensionUtils.launch(
                    vm.viewModelScope,
                    null,
                    null,
                    PaymethodToggleJob(vm, item, null),
                    3
                )
                holder.dismiss2()
            }
            6 -> {
                val launcher = extra as BottomSheetLauncher
                val vid = target as String
                val holder = dialog as ComponentHolder
                val vm = (launcher.parentViewModel as VirtualCardViewModel)
                DimensionUtils.launch(
                    vm.viewModelScope,
                    null,
                    null,
                    CardRemovalCoroutine(vm, vid, null),
                    3
                )
                holder.dismiss2()
            }
            7 -> {
                val fragment = extra as VirtualCardFragment
                val number = target as String
                val holder = dialog as ComponentHolder
                val idx = VirtualCardFragment.DEFAULT_STATE
                // Any failure to clear loading is swallowed so the refresh still runs. This covers
                // a detached fragment or a host that is not FastPayActivity.
                try {
                    val activity = fragment.activity as FastPayActivity?
                    activity!!.setLoading(false)
                } catch (e: Exception) {
                }
                fragment.getVirtualCardViewModel().refreshCardByNumber(number)
                holder.dismiss2()
            }
            8 -> {
                val fragment = extra as VirtualCardFragment2
                val number = target as String
                val holder = dialog as ComponentHolder
                val idx = VirtualCardFragment2.initialIndex
                // Throws if there is no parent fragment, and the parent must be a
                // TransportCardFragment. The parent card is refreshed before this fragment's own
                // card.
                val parent = fragment.requireParentFragment() as TransportCardFragment
                TransportCardFragment.refreshCard(parent)
                fragment.getVirtualCardViewModel().refreshCardByNumber(number)
                holder.dismiss2()
            }
            else -> {
                val fragment = extra as VirtualCardsFragment
                val number = target as String
                val holder = dialog as ComponentHolder
                val idx = VirtualCardsFragment.DEFAULT_VALUE
                val vm = fragment.getViewModel()
                DimensionUtils.launch(
                    vm.viewModelScope,
                    null,
                    null,
                    CardRemovalCoroutine(vm, number, null),
                    3
                )
                holder.dismiss2()
            }
        }
    }
}

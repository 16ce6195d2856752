/*
 * Reacts to LiveData changes on the home screen with one observer class for many streams: the type
 * index given at construction picks the branch in onChanged, and each branch casts the incoming
 * value to what that stream carries. The branches handle the waiting-operation banner, rebuilding
 * the virtual card adapter from the card view model's current maps, forwarding errors, enabling
 * swipes on the card scroller, a restore prompt, news and banner loading, and card issue
 * operations. Every branch works through the HomeFragment passed in, using its view models, its
 * views and its host NewMainActivity.
 */
package app.ui

import androidx.lifecycle.Observer
import android.view.View
import app.common2.SettingsStore as CommonSettingsStore
import app.ui2.SettingsStore
import app.common2.FeatureFlags
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import app.card.error.ViewModelException
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.card.CardIssueOperation

/**
 * type must match the stream being observed: with a wrong index the casts below throw
 * ClassCastException, except in cases 1 to 3, which ignore value. Any index not listed falls
 * through to the CardIssueOperation branch.
 */
class VirtualCardObserver3(private val fragment: HomeFragment, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // The cast is to a non-null Boolean, so this stream must not emit null.
                val isOperationInProgress = value as Boolean
                if (isOperationInProgress) {
                    fragment.waitingOperationNotificationContainer.visibility = View.VISIBLE
                } else {
                    fragment.waitingOperationNotificationContainer.visibility = View.GONE
                }
            }
            // Cases 1 to 3 ignore the emitted value and rebuild the adapter from a snapshot of
            // every card map in the view model, so a change in any of these streams refreshes the
            // whole list. Null maps and lists become empty ones, and the last argument is true
            // only when profileIds has at least one entry. Exceptions from the rebuild are caught
            // and dropped.
            1 -> {
                try {
                    fragment.virtualCardAdapter.updateItems(
                        fragment.virtualCardViewModel.statusCodes.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.cards.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.profiles.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.expiredFlags.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.details.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.activatedFlags.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.visualInfos.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.expDateStatuses.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.cardItems.value ?: listOf(),
                        !fragment.virtualCardViewModel.profileIds.value.isNullOrEmpty())
                } catch (e: Exception) {
                }
            }
            2 -> {
                try {
                    fragment.virtualCardAdapter.updateItems(
                        fragment.virtualCardViewModel.statusCodes.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.cards.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.profiles.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.expiredFlags.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.details.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.activatedFlags.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.visualInfos.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.expDateStatuses.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.cardItems.value ?: listOf(),
                        !fragment.virtualCardViewModel.profileIds.value.isNullOrEmpty())
                } catch (e: Exception) {
                }
            }
            3 -> {
                try {
                    fragment.virtualCardAdapter.updateItems(
                        fragment.virtualCardViewModel.statusCodes.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.cards.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.profiles.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.expiredFlags.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.details.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.activatedFlags.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.visualInfos.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.expDateStatuses.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.cardItems.value ?: listOf(),
                        !fragment.virtualCardViewModel.profileIds.value.isNullOrEmpty())
                } catch (e: Exception) {
                }
            }
            4 -> {
                // This is the same rebuild as cases 1 to 3, but the status map comes from the
                // emitted value instead of statusCodes. A null emission makes statuses!! throw
                // inside the try, so that change is dropped and the adapter is not updated.
                val statuses = value as HashMap<String?, FragmentResult?>?
                try {
                    fragment.virtualCardAdapter.updateItems(
                        statuses!!,
                        fragment.virtualCardViewModel.cards.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.profiles.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.expiredFlags.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.details.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.activatedFlags.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.visualInfos.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.expDateStatuses.value ?: hashMapOf(),
                        fragment.virtualCardViewModel.cardItems.value ?: listOf(),
                        !fragment.virtualCardViewModel.profileIds.value.isNullOrEmpty())
                } catch (e: Exception) {
                }
            }
            5 -> {
                // A null error does nothing, so the null written back below is ignored if it is
                // delivered here.
                val error = value as ViewModelException?
                if (error != null) {
                    (fragment.requireActivity() as NewMainActivity).refreshUserData()
                    // Resetting errorState keeps the same error from being handled again when the
                    // LiveData redelivers its latest value.
                    fragment.virtualCardViewModel.errorState.value = null
                    (fragment.requireActivity() as NewMainActivity).handleError(error.exception)
                }
            }
            6 -> {
                val actionItem1 = value as Int?
                if (actionItem1 != null) {
                    try {
                        // Swiping stays enabled only for 0 or a value equal to the fragment's
                        // matchParent, wrapContent or offscreenPageLimit. For example, if none of
                        // these equals 5, an emitted 5 disables user input. Null leaves the
                        // scroller unchanged.
                        if (actionItem1 == 0 || actionItem1 == fragment.matchParent || actionItem1 == fragment.wrapContent || actionItem1 == fragment.offscreenPageLimit) {
                            fragment.virtualCardScroller.isUserInputEnabled = true
                        } else {
                            fragment.virtualCardScroller.isUserInputEnabled = false
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            7 -> {
                // The prompt is considered only when the list is non-empty, card mode two is
                // enabled and the regional "virtual-card-show-restore" flag is still false. Every
                // settings lookup here uses the group name built from the current region group and
                // region.
                val statuses = value as List<String?>?
                if (!statuses.isNullOrEmpty() && FeatureFlags.isCardModeTwoEnabled() && !SettingsStore.getBoolean(SettingsKeys.getRegionalVCardGroupName(CommonSettingsStore.regionGroup, CommonSettingsStore.region), "virtual-card-show-restore", false)) {
                    val cards = SettingsStore.getString(SettingsKeys.getRegionalVCardGroupName(CommonSettingsStore.regionGroup, CommonSettingsStore.region), "virtual-card-user-set", null)
                    // Stored ids are joined by "|". A missing entry gives an empty list.
                    val currentIds = if (cards != null) cards.split("|") else listOf()
                    // When no id set is stored, the restore bottom sheet is shown and the flag is
                    // left unset. Otherwise the flag is set to true, so later emissions skip this
                    // branch.
                    if (currentIds.isEmpty()) {
                        fragment.mVirtualCardRestoreBottomSheetMainMessageFragment.show(fragment.mFragmentManager, "VirtualCardRestoreBottomSheetMainMessageFragment")
                    } else {
                        SettingsStore.putBoolean(SettingsKeys.getRegionalVCardGroupName(CommonSettingsStore.regionGroup, CommonSettingsStore.region), "virtual-card-show-restore", true)
                    }
                }
            }
            8 -> {
                // The message is shown as it is, and null leaves the text empty.
                val error = value as String?
                fragment.waitingOperationNotificationText.text = error
            }
            9 -> {
                val isReloading = value as Boolean
                // The news scroller, banners and user data are refreshed only when the value is
                // false and newsViewModel.loading is not true. For example, false with news still
                // loading takes the refreshState path instead.
                if (isReloading || fragment.newsViewModel.loading.value == true) {
                    (fragment.activity as NewMainActivity).refreshState()
                } else {
                    fragment.updateNewsScroller()
                    fragment.updateBanners()
                    (fragment.activity as NewMainActivity).refreshUserData()
                }
            }
            10 -> {
                val isLoading = value as Boolean
                // This follows the same pattern as case 9, but the second flag checked is
                // bannersViewModel.isLoading.
                if (isLoading || fragment.bannersViewModel.isLoading.value == true) {
                    (fragment.activity as NewMainActivity).refreshState()
                } else {
                    fragment.updateNewsScroller()
                    fragment.updateBanners()
                    (fragment.activity as NewMainActivity).refreshUserData()
                }
            }
            else -> {
                // Every index not matched above arrives here and must carry a CardIssueOperation
                // or null. Null is ignored.
                val operation = value as CardIssueOperation?
                if (operation != null) {
                    // The operation is stored in the shared issue view model and the activity
                    // state is refreshed before any navigation happens.
                    fragment.sharedVirtualCardIssueViewModel.setOperation(operation)
                    (fragment.requireActivity() as NewMainActivity).refreshState()
                    // A getCount(0) above zero opens the issue screen. Otherwise
                    // selectNavigationItem is called with item 15 and the remaining arguments
                    // null, null and false.
                    if (fragment.virtualCardViewModel.getCount(0) > 0) {
                        (fragment.requireActivity() as NewMainActivity).showVirtualCardIssue()
                    } else {
                        NewMainActivity.selectNavigationItem(15, null, null, (fragment.requireActivity() as NewMainActivity), false)
                    }
                }
            }
        }
    }
}

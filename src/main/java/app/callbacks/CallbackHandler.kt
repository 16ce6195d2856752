/*
 * Routes callbacks from lists, dialogs, paging, location and storage code to the object that
 * reacts to them, using one function object whose behaviour is picked by an integer kind. The
 * generic invoke(Any?) casts the incoming value and the stored target to the types that kind
 * expects. It then either acts inline or forwards to a typed overload (postLocation,
 * onRegionSelected, onCitySelected, invoke(String) or invoke(Throwable?)), which switches on the
 * same kind again. Target and kind are fixed at construction, so an instance serves one kind for
 * its whole life. Most kinds return Unit; kinds 1 and 2 return a Boolean and kinds 7 and 9 return
 * a String.
 */
package app.callbacks

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.location.Location
import android.os.Handler
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.common2.SettingsStore
import app.common2.SettingsStore2
import app.flow.ComponentHolder
import app.ui.BottomSheetLauncher
import app.ui.ChangeRateFragment
import app.ui.CityBottomSheetDialogFragment
import app.ui.DeviceListFragment
import app.ui.FeedbackBottomSheet
import app.ui.FeedbackBottomSheetDialogFragment
import app.ui.LanguageBottomSheetFragment
import app.ui.PaymethodListFragment
import app.ui.RegionBottomSheetDialogFragment
import app.ui.ServiceDetailFragment
import app.ui.SignupCityFragment
import app.ui.SignupRegionFragment
import app.ui.TripBottomSheetFragment
import app.ui.TripsListFragment
import app.ui.VirtualCardFirstBannerBottomSheetDialogFragment
import app.ui.VirtualCardsListFragment
import app.ui.VirtualCardsListFragment2
import app.ui.adapters.DialogClickListener
import app.ui2.DialogDismissClickListener
import app.ui2.PreferenceStore
import app.ui2.TransportCardFragment
import app.util.WidgetUtils
import widget.CardWidgetItem as WidgetCardInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.CardWidgetConfigureActivity
import ru.cyvezo.transport.activity.CardWidgetShortcutConfigureActivity
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.LocationViewModel
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.adapters.DeeplinkRouter
import ru.cyvezo.transport.api.models.app.AppItem
import ru.cyvezo.transport.api.models.card.CardOperationItem
import ru.cyvezo.transport.api.models.card.CardSectorItem
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.api.models.paymethod.PaymethodItem
import ru.cyvezo.transport.api.models.service.ServiceItem
import ru.cyvezo.transport.api.models.trip.TripItem
import ru.cyvezo.transport.fragment.MapFragmentViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

/**
 * The target is cast to a different type for each kind, so pairing a kind with a target of another
 * type fails with a ClassCastException at the cast. The exception is postLocation, which catches
 * it and does nothing.
 */
class CallbackHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Kind 10 writes to a LocationViewModel, and every other kind (18 from the generic invoke)
     * writes to a MapFragmentViewModel. A null location is never posted: kind 10 checks for it,
     * and in the other branch location!! throws a NullPointerException that the empty catch
     * absorbs along with any cast failure.
     */
    fun postLocation(location: Location?) {
        when (kind) {
            10 -> if (location != null) {
                try {
                    (target as LocationViewModel).currentLocation.value = location
                } catch (e: Exception) {
                }
            }
            else -> try {
                val currentLocation = (target as MapFragmentViewModel).currentLocation
                currentLocation.value = location!!
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Kind 20 hands the region to the bottom sheet's own callback and then closes the sheet. Every
     * other kind (23 from the generic invoke) fills the signup form's region name and stores the
     * region id.
     */
    fun onRegionSelected(item: RegionItem) {
        when (kind) {
            20 -> (target as RegionBottomSheetDialogFragment).let { f ->
                f.dialogCallback?.invoke(item); f.dismiss()
            }
            else -> {
                val fragment = target as SignupRegionFragment
                fragment.currentName.text = item.name
                fragment.regionId = item.id
            }
        }
    }

    /**
     * Kind 12 hands the city to the bottom sheet's callback and closes the sheet. Every other kind
     * (22 from the generic invoke) passes only the city id to the signup view model.
     */
    fun onCitySelected(item: MapListItem) {
        when (kind) {
            12 -> (target as CityBottomSheetDialogFragment).let { f ->
                f.dialogCallback?.invoke(item); f.dismiss()
            }
            else -> (target as SignupCityFragment).viewModel.selectCity(item.id)
        }
    }

    /**
     * Kinds 15, 16 and 17 pass the text to a callback held by the target, and nothing happens when
     * that callback is null. Kind 14 instead builds a confirm dialog from the favoriteCardDelete
     * strings.
     */
    fun invoke(text: String) {
        when (kind) {
            14 -> {
                val fragment = target as BottomSheetLauncher
                val context = fragment.context
                val dialog = ComponentHolder(context, 15).also { it.isAppearanceLightStatusBars = true }
                // Only the dialog message uses the abbreviated title. The confirm listener below
                // receives the full text unchanged.
                val cardTitle = SettingsStore2.abbreviate(text, false)
                val msg = context.getString(R.string.favoriteCardDeleteDialogMessage).format(cardTitle)
                dialog.setMessage(msg)
                val posMsg = context.getString(R.string.favoriteCardDeleteDialogPositive)
                dialog.setConfirmButton(posMsg, DialogClickListener(fragment, text, dialog, 3), null)
                val negMsg = context.getString(R.string.favoriteCardDeleteDialogNegative)
                dialog.setCancelButton(negMsg, DialogDismissClickListener(dialog, 4), null)
                dialog.show2()
            }
            15 -> (target as FeedbackBottomSheet).themeCallback?.invoke(text)
            16 -> (target as FeedbackBottomSheetDialogFragment).dialogCallback?.invoke(text)
            else -> (target as LanguageBottomSheetFragment).settings?.invoke(text)
        }
    }

    /**
     * Kind 0 records a non-null error as the store's final state. Kind 4 closes the paging job
     * whatever error is given. Every other kind (6 from the generic invoke) settles the wrapped
     * future.
     */
    fun invoke(error: Throwable?) {
        when (kind) {
            0 -> {
                if (error != null) {
                    (target as DataStoreImpl).state.value = FinalValue(error)
                }
                // The file is unregistered even when error is null, so every call of this branch
                // removes its path from activeFiles. The shared lock serialises that removal with
                // other code that synchronises on the same lock.
                val store = target as DataStoreImpl
                synchronized(DataStoreImpl.activeFilesLock) {
                    DataStoreImpl.activeFiles.remove(store.file.absolutePath)
                }
            }
            4 -> (target as app.flow.PagingJob).close(null)
            else -> {
                val future = (target as JobFuture).underlying
                // With no error, the future must already be done, or require throws
                // IllegalArgumentException. A CancellationException cancels the future. Any other
                // error is stored after unwrapping one level: a wrapper whose cause is an
                // IOException sets the IOException, and an error with no cause is set itself.
                if (error == null) require(future.isDone)
                else if (error is CancellationException) future.cancel(true)
                else future.setException(error.cause ?: error)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Kinds 0, 4 and 6 all go through invoke(Throwable?), which tells them apart.
            0 -> invoke(value as Throwable?)
            1 -> {
                val entry = value as Map.Entry<*, *>
                val names = target as Collection<String?>
                // True when the entry's view has a transition name contained in target. A view
                // with no transition name matches only if target holds null.
                return names.contains(ViewCompat.getTransitionName(entry.value as View))
            }
            // Compares by identity, which for the LoadType enum is the same as equality.
            2 -> return (value as app.flow.PagingEvent).type === (target as androidx.paging.LoadType)
            3 -> {
                val loadState = value as androidx.paging.CombinedLoadStates
                val source = target as app.flow.LoadStateDispatcher
                // While the flag is set, the state is handed to the handler instead of the listeners.
                if (!source.inGetItem.value) {
                    for (listener in source.listeners) {
                        listener(loadState)
                    }
                } else {
                    val handler = source.handler.value
                    val runnable = source.pendingDispatch
                    // Removing the pending runnable before posting it again coalesces bursts. If
                    // two states arrive while the flag is set, the second set overwrites the
                    // first, and only the second reaches the runnable.
                    handler.removeCallbacks(runnable)
                    runnable.loadState.set(loadState)
                    handler.post(runnable)
                }
            }
            4 -> invoke(value as Throwable?)
            6 -> invoke(value as Throwable?)
            // Guards against an element that is the collection itself, whose string form would
            // otherwise recurse. A null element yields the string null.
            7 -> return if (value === target as kotlin.collections.AbstractCollection<*>) "(this Collection)" else value.toString()
            // The range is inclusive at both ends: 1..3 on abcdef gives bcd.
            9 -> return (target as CharSequence).substring(value as IntRange)
            10 -> postLocation(value as Location?)
            11 -> {
                val item = value as CardOperationItem
                val fragment = target as ChangeRateFragment
                // Only the first operation picked is acted on. While the flag stays set, later
                // clicks are ignored.
                if (!fragment.isOperationSelected) {
                    fragment.isOperationSelected = true
                    fragment.viewModel.operation = item
                    // The amount starts at the operation's minimum. When min equals max the amount
                    // is fixed, so the flow goes straight to payment; otherwise the user enters an
                    // amount.
                    fragment.viewModel.selectedAmount = item.min
                    // Fast-pay mode drives its own activity, while the normal mode drives the
                    // parent TransportCardFragment.
                    if (App.isFastPay) {
                        if (item.min == item.max) {
                            (fragment.activity as FastPayActivity).showPayment(false)
                        } else {
                            (fragment.activity as FastPayActivity).showAmountInput(false)
                        }
                    } else if (item.min == item.max) {
                        (fragment.requireParentFragment() as TransportCardFragment).showPayment(false)
                    } else {
                        (fragment.requireParentFragment() as TransportCardFragment).showAmountInput(false)
                    }
                }
            }
            12 -> onCitySelected(value as MapListItem)
            13 -> {
                val item = value as AppItem
                val fragment = target as DeviceListFragment
                val dialog = ComponentHolder(fragment.requireContext(), 15)
                dialog.isAppearanceLightStatusBars = true
                // The message names the device as vendor, then model, separated by a space.
                val msg = fragment.getString(R.string.appDialog_message).format("${item.vendor} ${item.model}")
                dialog.setMessage(msg)
                val posMsg = fragment.getString(R.string.appDialog_positive)
                dialog.setConfirmButton(posMsg, DialogClickListener(fragment, item, dialog, 2), null)
                val negMsg = fragment.getString(R.string.appDialog_negative)
                dialog.setCancelButton(negMsg, DialogDismissClickListener(dialog, 3), null)
                dialog.show2()
            }
            // Kinds 14 to 17 all go through invoke(String), which tells them apart.
            14 -> invoke(value as String)
            15 -> invoke(value as String)
            16 -> invoke(value as String)
            17 -> invoke(value as String)
            18 -> postLocation(value as Location?)
            19 -> {
                val item = value as PaymethodItem
                val fragment = target as PaymethodListFragment
                // The name must be non-null, since !! throws otherwise.
                var name = item.name!!
                // Widen the mask until the number has 16 characters, then group it by four.
                while (name.length < 16 && name.contains("*")) {
                    // Each pass doubles every asterisk: 1234**5678 (10 characters) becomes
                    // 1234****5678 (12), then 1234********5678 (16), where the loop stops. A name
                    // with no asterisk is left as it is, whatever its length.
                    name = name.replace("*", "**")
                }
                val dialog = ComponentHolder(fragment.requireContext(), 15)
                dialog.isAppearanceLightStatusBars = true
                val pattern = Pattern.compile("....")
                // Every run of four characters gets a trailing space, and trim drops the last one,
                // so the example above becomes 1234 **** **** 5678. A final group shorter than
                // four characters stays as it is.
                val grouped = pattern.matcher(name).replaceAll("\$0 ").trim()
                val msg = fragment.getString(R.string.paymethodDeleteDialogMessage).format(grouped)
                dialog.setMessage(msg)
                val posMsg = fragment.getString(R.string.paymethodDeleteDialogPositive)
                dialog.setConfirmButton(posMsg, DialogClickListener(fragment, item, dialog, 5), null)
                val negMsg = fragment.getString(R.string.paymethodDeleteDialogNegative)
                dialog.setCancelButton(negMsg, DialogDismissClickListener(dialog, 7), null)
                dialog.show2()
            }
            20 -> onRegionSelected(value as RegionItem)
            21 -> {
                val item = value as ServiceItem
                val fragment = target as ServiceDetailFragment
                val url = item.url
                // A non-empty url is either handled inside the app by the deeplink router or
                // opened through openService. With no url, a user who is not authorised is sent to
                // login, and an authorised user gets no action.
                if (url != null && url.length > 0) {
                    val router = DeeplinkRouter.INSTANCE
                    if (router.isInnerDeeplink(item.url)) {
                        router.process(item.url, fragment.requireActivity() as NewMainActivity)
                    } else {
                        fragment.openService(item)
                    }
                } else if (!SettingsStore2.isAuthorized()) {
                    (fragment.requireActivity() as NewMainActivity).showLogin()
                }
            }
            22 -> onCitySelected(value as MapListItem)
            23 -> onRegionSelected(value as RegionItem)
            24 -> {
                val item = value as TripItem
                val fragment = target as TripsListFragment
                val current = fragment.tripSheet
                // A visible trip sheet is dismissed first, so opening another trip does not stack
                // a second sheet over it. The new sheet is sized from the root view's current
                // height.
                if (current != null && current.isVisible) {
                    fragment.tripSheet?.dismiss()
                }
                val height = fragment.root.height
                val sheet = TripBottomSheetFragment(item, height)
                fragment.tripSheet = sheet
                sheet.show(fragment.parentFragmentManager, "TripInfoBottomSheet")
            }
            25 -> {
                val vm = (target as BottomSheetLauncher).parentViewModel as VirtualCardViewModel
                // The value must be a Pair whose first part is cardVid and whose second part is
                // the visual info. Both parts go unchanged to the view model.
                val (cardVid, visualInfo) = value as Pair<String, VirtualCardVisualInfo>
                vm.onAddVirtualCardRequested(cardVid, visualInfo)
            }
            26 -> {
                // The issue banner's profile click (its adapter's onItemClick).
                val fragment = target as VirtualCardFirstBannerBottomSheetDialogFragment
                // The incoming value is not used. Both views show only when there is more than one
                // card: with zero or one card both are GONE, and with two or more both are
                // VISIBLE.
                fragment.tabLayout.visibility =
                    if (fragment.virtualCardAdapter.cards.size > 1) View.VISIBLE else View.GONE
                fragment.cardSelectTitle.visibility =
                    if (fragment.virtualCardAdapter.cards.size <= 1) View.GONE else View.VISIBLE
            }
            27 -> {
                val cardInfo = value as WidgetCardInfo
                val fragment = target as VirtualCardsListFragment
                // Widget configuration and shortcut configuration are checked independently. An
                // activity of neither type leaves the click without effect.
                val isWidgetConfig = fragment.activity is CardWidgetConfigureActivity
                val cardNumber = cardInfo.number
                if (isWidgetConfig) {
                    val activity = fragment.activity as CardWidgetConfigureActivity
                    activity.cardNumber = cardNumber
                    val sectors = cardInfo.sectors
                    // With several sectors, the user picks one from a list shown in the activity's
                    // lifecycle scope. Otherwise the single sector is selected at once, and an
                    // empty list makes first() throw NoSuchElementException.
                    if (sectors.size > 1) {
                        activity.lifecycleScope.launch { activity.showSectorList(sectors) }
                    } else {
                        activity.selectSector((sectors.first() as CardSectorItem).sector)
                    }
                }
                if (fragment.activity is CardWidgetShortcutConfigureActivity) {
                    val activity = fragment.activity as CardWidgetShortcutConfigureActivity
                    activity.cardNumber = cardNumber
                    try {
                        val widgetManager = AppWidgetManager.getInstance(activity)
                        val number = activity.cardNumber
                        // Nothing is saved or updated when the number is null or empty.
                        if (number != null && number.length != 0) {
                            // The number is saved under a key built from the widget id, in a group
                            // tied to the current region and account. This happens before the card
                            // lookup, so it stays saved even if the later steps fail.
                            PreferenceStore.putString(
                                SettingsKeys.getRegionalVCardGroupName(SettingsStore.regionId, SettingsStore.accountId),
                                "card-widget-shortcut-" + activity.appWidgetId,
                                activity.cardNumber.toString()
                            )
                            // If no user card matches the number, vid is null and vid!! below
                            // throws. The catch around it then swallows it, so the activity stays
                            // open with no result set.
                            val vid = activity.cardWorker.getUserCardsList().firstOrNull {
                                activity.cardWorker.getCardNumber(it) == activity.cardNumber
                            }
                            // The card is loaded in the activity's scope without blocking the
                            // calling thread, and the visual info below is read from it.
                            activity.lifecycleScope.launch {
                            try {
                            activity.loadCard(vid)
                            val worker = activity.cardWorker
                            val cardVisualInfo = worker.getCardVisualInfo(vid!!)
                            // The card's own color is used when getCardColor returns one, written
                            // as # plus its default. Otherwise an entry of the virtual_card_colors
                            // palette is used, with the visual info's index accepted only from 1
                            // to size-1. With an 8-entry palette, color 3 picks entry 3, while
                            // null, 0 or 9 pick entry 0. An exception from getCardColor falls back
                            // to the same palette rule.
                            val color: String = try {
                                val cardColor = activity.cardWorker.getCardColor(vid)
                                if (cardColor != null) {
                                    "#" + cardColor.default
                                } else {
                                    val colorIndex = cardVisualInfo.color
                                    val palette = App.appContext.resources.getIntArray(R.array.virtual_card_colors)
                                    if (colorIndex != null && colorIndex > 0 && colorIndex < palette.size) {
                                        "#" + WidgetUtils.colorToHex(palette[colorIndex])
                                    } else {
                                        "#" + WidgetUtils.colorToHex(palette[0])
                                    }
                                }
                            } catch (e: Exception) {
                                val colorIndex = cardVisualInfo.color
                                val palette = App.appContext.resources.getIntArray(R.array.virtual_card_colors)
                                if (colorIndex != null && colorIndex > 0 && colorIndex < palette.size) {
                                    "#" + WidgetUtils.colorToHex(palette[colorIndex])
                                } else {
                                    "#" + WidgetUtils.colorToHex(palette[0])
                                }
                            }
                            // The widget is redrawn with the resolved vid, number and color before
                            // the result is set.
                            WidgetUtils.updateShortcutWidget(
                                activity,
                                widgetManager,
                                activity.appWidgetId,
                                vid,
                                activity.cardNumber!!,
                                color
                            )
                            val intent = Intent()
                            // appWidgetId is the value of AppWidgetManager.EXTRA_APPWIDGET_ID, and
                            // -1 is Activity.RESULT_OK. A configuration activity returns both so
                            // that the widget host keeps the widget.
                            intent.putExtra("appWidgetId", activity.appWidgetId)
                            activity.setResult(-1, intent)
                            activity.finish()
                            } catch (e: Exception) {
                            }
                            }
                            // Returns right after launching the coroutine, without waiting for it.
                            return Unit
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            else -> {
                // Every kind not matched above lands here, so a value of another type throws at
                // this cast. The sector goes to the widget configuration activity that hosts the
                // fragment.
                val item = value as CardSectorItem
                val activity = (target as VirtualCardsListFragment2).activity as CardWidgetConfigureActivity
                activity.selectSector(item.sector)
            }
        }
        // Unit is the result for every kind except 1, 2, 7 and 9, which return earlier.
        return Unit
    }
}

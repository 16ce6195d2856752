package app.ui

import app.ui2.ProfileFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * The settings rows' screen openers as ActionClickListener starts them: each is a coroutine body
 * made from the profile host (and the decompiled lambda's continuation slot, not used), that runs
 * the opener of the profile screens.
 */

/** The favourite cards list. */
fun FavoriteListOpener(fragment: ProfileFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?): suspend (CoroutineScope) -> Unit =
    { app.ui2.FavoriteListOpener(fragment).open() }

/** The virtual cards list. */
fun VirtualListOpener(host: ProfileFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?): suspend (CoroutineScope) -> Unit =
    { app.ui2.VirtualListOpener(host).open() }

/** The devices signed in to the account. */
fun DevicesFragmentJob(fragment: ProfileFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?): suspend (CoroutineScope) -> Unit =
    { app.ui2.DevicesFragmentJob(fragment).run() }

/** The notification settings. */
fun OpenNotificationsEditTask(fragment: ProfileFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?): suspend (CoroutineScope) -> Unit =
    { app.ui2.OpenNotificationsEditTask(fragment).run() }

/** The language list sheet's choice. */
fun LanguageBottomSheetFragment.setSettings(callback: (Any?) -> Unit) {
    settings = callback
}

/** The list sheet's row click. */
fun LanguageBottomSheet.setBinding(callback: (Any?) -> Unit) {
    binding = callback
}

package app.ui2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * The payment methods and location settings rows as ActionClickListener starts them: coroutine
 * bodies made from the profile host (the continuation slot of the decompiled lambda is not used).
 */

/** The saved payment methods. */
fun PaymethodsCoroutine(fragment: ProfileFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?): suspend (CoroutineScope) -> Unit =
    { fragment.paymethodsCoroutine() }

/** The city and region of the account. */
fun EditLocationCoroutine(fragment: ProfileFragment, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?): suspend (CoroutineScope) -> Unit =
    { editLocationCoroutine(fragment) }

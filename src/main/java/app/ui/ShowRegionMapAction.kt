/*
 * Restores the home screen's region-map state when run as a coroutine body. It re-enables and
 * refreshes the menu, removes the bottom panel child fragment if one exists, turns off the up
 * arrow and shows the selected region's name with the logo in the toolbar. It has no suspension
 * point, so it finishes inside its first invokeSuspend call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class ShowRegionMapAction(
    val fragment: HomeFragment,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ShowRegionMapAction(fragment, completion as Continuation<Any?>)

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as ShowRegionMapAction).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Any exception stops the remaining steps and is dropped, so the coroutine still completes
        // with Unit.
        try {
            fragment.menuEnabled = true
            fragment.refreshMenu()

            // setCustomAnimations comes before remove because it applies only to operations added
            // after it in the transaction.
            fragment.bottomFragment?.let { panel ->
                fragment.childFragmentManager.beginTransaction().apply {
                    setCustomAnimations(R.anim.fragment_transition_without_anim, R.anim.fragment_transition_slide_in_bottom)
                    remove(panel)
                }.commit()
            }

            (fragment.activity as NewMainActivity).setHomeAsUpEnabled(false)

            (fragment.activity as NewMainActivity).setToolbar(
                title = fragment.regionMapViewModel.selectedName.value ?: "",
                backgroundColor = null,
                showLogo = true,
                forceUpdate = true
            )
        } catch (e: Exception) {

        }

        return Unit
    }
}

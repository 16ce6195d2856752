package app.storage

import android.view.ViewGroup

/**
 * Runs a fragment transition that can be played back (as the fragment library's
 * FragmentTransitionImpl): [d] animates the transition held by a controller back to its start
 * and runs the runnable when it got there.
 */
interface TransitionAnimator {
    fun d(controller: Any, completeRunnable: Runnable)
}

/**
 * A running fragment transition (as DefaultSpecialEffectsController's TransitionEffect): the
 * animator [f] that plays it and the controller [q] of the transition while it runs.
 * DeferredAction kind 2 cancels it by animating it back to its start.
 */
class TransitionEffect(@JvmField val f: TransitionAnimator) {
    @JvmField
    var q: Any? = null

    /** The transition has gone back to its start in [container]: it no longer runs. */
    fun onReturnedToStart(container: ViewGroup) {
        q = null
        container.invalidate()
    }
}

/**
 * Runs when a transition has been played back; [kind] 4 marks a cancelled transition of
 * [effect] in [container].
 */
class TransitionCompleteRunnable(
    @JvmField val kind: Int,
    private val effect: TransitionEffect,
    private val container: ViewGroup
) : Runnable {
    override fun run() {
        effect.onReturnedToStart(container)
    }
}

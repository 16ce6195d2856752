/*
 * Shows the ticket screen for one ticket id inside the home fragment, replacing any card sheet
 * already open there, then switches the host activity's toolbar to the ticket title.
 */
package app.ui

import androidx.fragment.app.commit
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * Открывает фрагмент билета поверх экрана и настраивает панель инструментов.
 */
class TicketFragmentLauncher(private val fragment: HomeFragment, private val ticketId: String) {
    operator fun invoke() {
        try {
            // Any sheet already open is closed first, so only one sheet is stacked in the
            // container.
            fragment.dismissCardSheet()

            val ticketFragment = WebServiceFragment2(ticketId)
            // Stored as the current sheet so a later dismissCardSheet call removes this ticket
            // view as well.
            fragment.cardSheet = ticketFragment

            fragment.childFragmentManager.commit {
                setCustomAnimations(
                    R.anim.fragment_transition_slide_in_top,
                    R.anim.fragment_transition_without_anim,
                )
                // Any exception in these steps is swallowed, so steps that ran before the failure
                // stay applied.
                add(androidx.biometric.R.id.content, ticketFragment, "ticket_fragment")
            }

            (fragment.activity as NewMainActivity).setHomeAsUpEnabled(false)
            (fragment.activity as NewMainActivity).setToolbar(
                fragment.getString(R.string.ticketDialogTitle), null, false, false
            )
        } catch (_: Exception) {
            // ignore
        }
    }
}

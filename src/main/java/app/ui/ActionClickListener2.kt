/*
 * Routes a tap on a support-screen button to a view-model action picked by the integer code fixed
 * at construction. The tapped view itself is ignored. Each branch reads the fragment's context
 * through requireContext, which throws if the fragment is not attached.
 */
package app.ui

import android.view.View

import ru.cyvezo.transport.activity.NewMainActivity

// Click handler for the support screen's contact buttons; action selects which button was tapped
class ActionClickListener2(val fragment: SupportFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Codes 0 and 7 both dial, 8 and 9 both email, and 10 and 11 both open the website; any
        // code outside 0–14, such as -1 or 20, falls through to the telegram link.
        when (action) {
            0 -> fragment.viewModel.dialPhone(fragment.requireContext())
            1 -> fragment.viewModel.openSocialLink(fragment.requireContext(), "whatsapp")
            2 -> fragment.viewModel.openSocialLink(fragment.requireContext(), "vk")
            3 -> fragment.viewModel.openSocialLink(fragment.requireContext(), "facebook")
            4 -> fragment.viewModel.openSocialLink(fragment.requireContext(), "zen")
            5 -> fragment.viewModel.openSocialLink(fragment.requireContext(), "youtube")
            // Requires the host activity to be a NewMainActivity, since this cast throws if the
            // activity is null or of another type.
            6 -> (fragment.activity as NewMainActivity).showFeedback(false)
            7 -> fragment.viewModel.dialPhone(fragment.requireContext())
            8 -> fragment.viewModel.composeEmail(fragment.requireContext())
            9 -> fragment.viewModel.composeEmail(fragment.requireContext())
            10 -> fragment.viewModel.openWebsite(fragment.requireContext())
            11 -> fragment.viewModel.openWebsite(fragment.requireContext())
            12 -> fragment.viewModel.openSocialLink(fragment.requireContext(), "ok")
            13 -> fragment.viewModel.openSocialLink(fragment.requireContext(), "viber")
            14 -> fragment.viewModel.openSocialLink(fragment.requireContext(), "instagram")
            else -> fragment.viewModel.openSocialLink(fragment.requireContext(), "telegram")
        }
    }
}

/*
 * Builds the support screen from fragment_support and fills it from the contact item returned by
 * viewModel.cityExport.infoController. The phone, e-mail and website rows each get their text and
 * tap actions only when their value is non-empty; otherwise the row is hidden. Taps go to
 * SupportFragmentViewModel, which gets only a Context from here. Up to seven social icon slots are
 * filled in the contact's order, using only the networks listed in R.array.socials. Each slot
 * opens a fixed link from CyvezoConstants. The feedback button asks NewMainActivity to show its
 * feedback form, and the loading LiveData drives the app-wide progress dialog.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.service.SocialContactItem
import ru.cyvezo.transport.fragment.SupportFragmentViewModel

class SupportFragment : InjectableFragment2() {
    /**
     * Every view field is lateinit and is bound in onCreateView, so reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var phoneText: TextView
    private lateinit var phoneIcon: ImageView
    private lateinit var phoneDivider: View
    private lateinit var emailText: TextView
    private lateinit var emailIcon: ImageView
    private lateinit var emailDivider: View
    private lateinit var webIcon: ImageView
    private lateinit var webText: TextView
    private lateinit var socialIcon01: ImageView
    private lateinit var socialIcon02: ImageView
    private lateinit var socialIcon03: ImageView
    private lateinit var socialIcon04: ImageView
    private lateinit var socialIcon05: ImageView
    private lateinit var socialIcon06: ImageView
    private lateinit var socialIcon07: ImageView
    private lateinit var feedbackButton: Button

    /**
     * viewModels() scopes the model to this fragment, so it outlives a view rebuild but not the
     * fragment.
     */
    val viewModel: SupportFragmentViewModel by viewModels<SupportFragmentViewModel>()

    companion object {
        const val INITIAL_INDEX = 0
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.fragment_support, container, false)

        phoneIcon = v.findViewById(R.id.supportPhoneIcon)
        phoneText = v.findViewById(R.id.supportPhone)
        phoneDivider = v.findViewById(R.id.phoneDivider)

        // The contact item is fetched again in each of the four blocks, not once, so each block
        // reads whatever getContactItem returns at that point.
        viewModel.cityExport.infoController.let { contacts ->
            val sup = contacts.getContactItem()

            // A null item and a null phone both become "", which sends the row to the hidden
            // branch.
            val phone: String = sup?.phone ?: ""

            if (phone.isNotEmpty()) {
                phoneText.text = phone
                // The icon and the text trigger the same action. The number dialed comes from the
                // view model, not from the text shown here.
                phoneIcon.setOnClickListener {
                    openDialer()
                }

                phoneText.setOnClickListener {
                    openDialer()
                }
            } else {
                // GONE, not INVISIBLE, removes the row and its divider from the layout, so the
                // rows below move up.
                phoneIcon.visibility = View.GONE
                phoneText.visibility = View.GONE
                phoneDivider.visibility = View.GONE
            }

        }

        emailIcon = v.findViewById(R.id.supportEmailIcon)
        emailText = v.findViewById(R.id.supportEmail)
        emailDivider = v.findViewById(R.id.emailDivider)

        viewModel.cityExport.infoController.let { contacts ->
            val sup = contacts.getContactItem()
            val email: String = sup?.email ?: ""

            // Same rule as the phone: a missing or empty e-mail hides the icon, the text and the
            // divider.
            if (email.isNotEmpty()) {
                emailText.text = email
                emailIcon.setOnClickListener {
                    sendEmailTo()
                }

                emailText.setOnClickListener {
                    sendEmailTo()
                }
            } else {
                emailIcon.visibility = View.GONE
                emailText.visibility = View.GONE
                emailDivider.visibility = View.GONE
            }

        }

        webIcon  = v.findViewById(R.id.supportWebIcon)
        webText = v.findViewById(R.id.supportWeb)

        viewModel.cityExport.infoController.let { contacts ->
            val sup = contacts.getContactItem()
            val website: String = sup?.site ?: ""

            // The website row has no divider field, so only the icon and the text are hidden when
            // the site is missing.
            if (website.isNotEmpty()) {
                webText.text = website
                webIcon.setOnClickListener{
                    openWeb()
                }

                webText.setOnClickListener {
                    openWeb()
                }
            } else {
                webIcon.visibility = View.GONE
                webText.visibility = View.GONE
            }
        }

        // social networks
        socialIcon01 = v.findViewById(R.id.socialIcon01)
        socialIcon02 = v.findViewById(R.id.socialIcon02)
        socialIcon03 = v.findViewById(R.id.socialIcon03)
        socialIcon04 = v.findViewById(R.id.socialIcon04)
        socialIcon05 = v.findViewById(R.id.socialIcon05)
        socialIcon06 = v.findViewById(R.id.socialIcon06)
        socialIcon07 = v.findViewById(R.id.socialIcon07)

        // Slot order is the order of this list. The n-th matched network fills socialIcons[n-1].
        val socialIcons = arrayListOf<ImageView>()

        socialIcons.add(socialIcon01)
        socialIcons.add(socialIcon02)
        socialIcons.add(socialIcon03)
        socialIcons.add(socialIcon04)
        socialIcons.add(socialIcon05)
        socialIcons.add(socialIcon06)
        socialIcons.add(socialIcon07)


        viewModel.cityExport.infoController.let { contacts ->
            val sup = contacts.getContactItem()
            // A missing item or a missing social list gives an empty list. No slot is then
            // touched, and each icon keeps the visibility and image it has in the layout.
            val networks: List<SocialContactItem> = sup?.social ?: emptyList()
            val networkTypes = networks.map { it.type }
            val socialsRaw: Array<String> = requireContext().resources.getStringArray(R.array.socials)

            // keep the contact's order, only the network types this build supports
            val socials = networkTypes.filter {
                socialsRaw.contains(it)
            }


            // i counts filled slots and moves on only inside a matched branch. A type that passes
            // the filter but has no branch below leaves i unchanged, and the next network takes
            // that slot.
            var i = 0
            socials.forEach { social ->
                if (i < socialIcons.size) {
                    // An exception while a slot is being set up is caught, and the loop goes on.
                    // If it happens before i++, the next network reuses that slot.
                    try {
                        when (social) {
                            "instagram" -> {
                                socialIcons[i].setImageResource(R.drawable.ic_support_inst)
                                socialIcons[i].visibility = View.VISIBLE
                                // The listener runs later, on a tap, so the try above does not
                                // cover startActivity. Each branch links to a fixed constant,
                                // whatever the contact data says about that network.
                                socialIcons[i].setOnClickListener {
                                    val browserIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(CyvezoConstants.SUPPORT_INSTAGRAM))
                                    startActivity(browserIntent)
                                }
                                i++
                            }
                            "vk" -> {
                                socialIcons[i].setImageResource(R.drawable.ic_support_vk)
                                socialIcons[i].visibility = View.VISIBLE
                                socialIcons[i].setOnClickListener {
                                    val browserIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(CyvezoConstants.SUPPORT_VERSION))
                                    startActivity(browserIntent)
                                }
                                i++
                            }

                            "facebook" -> {
                                socialIcons[i].setImageResource(R.drawable.ic_support_facebook)
                                socialIcons[i].visibility = View.VISIBLE
                                socialIcons[i].setOnClickListener {
                                    val browserIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(CyvezoConstants.SUPPORT_FACEBOOK))
                                    startActivity(browserIntent)
                                }
                                i++
                            }

                            "zen" -> {
                                socialIcons[i].setImageResource(R.drawable.ic_support_zen)
                                socialIcons[i].visibility = View.VISIBLE
                                socialIcons[i].setOnClickListener {
                                    val browserIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(CyvezoConstants.SUPPORT_ZEN))
                                    startActivity(browserIntent)
                                }
                                i++
                            }

                            "youtube" -> {
                                socialIcons[i].setImageResource(R.drawable.ic_support_youtube)
                                socialIcons[i].visibility = View.VISIBLE
                                socialIcons[i].setOnClickListener {
                                    val browserIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(CyvezoConstants.SUPPORT_YOUTUBE))
                                    startActivity(browserIntent)
                                }
                                i++
                            }

                            "whatsapp" -> {
                                socialIcons[i].setImageResource(R.drawable.ic_support_whatsapp)
                                socialIcons[i].visibility = View.VISIBLE
                                socialIcons[i].setOnClickListener {
                                    val browserIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(CyvezoConstants.SUPPORT_WHATSUP))
                                    startActivity(browserIntent)
                                }
                                i++
                            }

                            "ok" -> {
                                socialIcons[i].setImageResource(R.drawable.ic_support_ok)
                                socialIcons[i].visibility = View.VISIBLE
                                socialIcons[i].setOnClickListener {
                                    val browserIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(CyvezoConstants.SUPPORT_OK))
                                    startActivity(browserIntent)
                                }
                                i++
                            }

                            "viber" -> {
                                socialIcons[i].setImageResource(R.drawable.ic_support_viber)
                                socialIcons[i].visibility = View.VISIBLE
                                socialIcons[i].setOnClickListener {
                                    val browserIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(CyvezoConstants.SUPPORT_VIBER))
                                    startActivity(browserIntent)
                                }
                                i++
                            }

                            "telegram" -> {
                                socialIcons[i].setImageResource(R.drawable.ic_support_tg)
                                socialIcons[i].visibility = View.VISIBLE
                                socialIcons[i].setOnClickListener {
                                    val browserIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(CyvezoConstants.SUPPORT_TELEGRAM))
                                    startActivity(browserIntent)
                                }
                                i++
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }

        }


        feedbackButton = v.findViewById(R.id.buttonFeedback)

        feedbackButton.setOnClickListener {
            openEmail()
        }
        // When feedback is disabled, the button is hidden, and the listener set above cannot be
        // reached.
        feedbackButton.visibility = if (!viewModel.isFeedbackEnabled()) View.GONE else View.VISIBLE

        // The observer is bound to the view's lifecycle. True shows the dialog with the loading
        // text; false or null hides it. The cast requires the application class to be App.
        viewModel.isLoading.observe(viewLifecycleOwner, { loading ->
            if (loading == true) {
                (requireActivity().application as App).customProgress.showDialog(getString(R.string.loading))
            } else {
                (requireActivity().application as App).customProgress.hideDialog()
            }
        })

        // enable option menu
        setHasOptionsMenu(true)

        return v
    }

    /** Dials the support phone. */
    fun openDialer() = viewModel.dialPhone(requireContext())

    /** Writes to the support e-mail in a mail app. */
    fun sendEmailTo() = viewModel.composeEmail(requireContext())

    /** Opens the support site in the browser. */
    fun openWeb() = viewModel.openWebsite(requireContext())

    /** Opens the feedback form over support. */
    fun openEmail() {
        (activity as? ru.cyvezo.transport.activity.NewMainActivity)?.showFeedback(false)
    }
}

/*
 * Maps a numeric action id, fixed at construction, to what a tap on a settings row does in
 * SettingsFragment. Most ids first check SettingsStore2.isRegistered(). Registered users get work
 * on the parent ProfileFragment: either a direct loadProfileData() or loadCards() call, or a task
 * object handed to Coroutines.launch with that fragment's lifecycleScope. Other users get
 * NewMainActivity's signup screen or registration snackbar. Ids 2 and 3 instead open bottom sheets
 * whose choices come back through LanguageSelectionCallback, and the casts assume SettingsFragment
 * sits inside ProfileFragment and NewMainActivity.
 */
package app.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.common2.DeviceUtils
import app.common2.SettingsStore2
import app.host.session.Coroutines
import app.ui2.DevicesFragmentJob
import app.ui2.EditLocationCoroutine
import app.ui2.FavoriteListOpener
import app.ui2.OpenNotificationsEditTask
import app.ui2.PaymethodsCoroutine
import app.ui2.ProfileFragment
import app.ui2.VirtualListOpener
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * One instance is bound to one row. actionId selects the branch in onClick and never changes, and
 * fragment supplies the context, parent fragment and activity that each branch reaches through.
 */
class ActionClickListener(
    val actionId: Int,
    val fragment: SettingsFragment
    ) : View.OnClickListener {

    /**
     * The view argument is ignored, and registration state is read at tap time, so the same
     * listener can act differently after the user signs up. Ids with no case, including negatives
     * and anything above 17, fall into else, which behaves like 16 and 17.
     */
    override fun onClick(view: View?) {

        when (actionId) {
            0 -> {
                // Ids 0, 1, 6, 14 and 15 all follow this pattern: reload profile data when
                // registered, otherwise open signup with false.
                if (SettingsStore2.isRegistered())
                {
                    // requireParentFragment throws IllegalStateException when there is no parent
                    // fragment, and the cast throws ClassCastException if the parent is not a
                    // ProfileFragment.
                    val viewPager = (fragment.requireParentFragment() as ProfileFragment)
                    viewPager.loadProfileData()
                } else {
                    val activity = fragment.requireActivity() as NewMainActivity
                    activity.showSignup(false)
                }
            }
            1 -> {
                if (SettingsStore2.isRegistered())
                {
                    val viewPager = (fragment.requireParentFragment() as ProfileFragment)
                    viewPager.loadProfileData()
                } else {
                    val activity = fragment.requireActivity() as NewMainActivity
                    activity.showSignup(false)
                }
            }
            2 -> {
                // An already visible sheet is dismissed before a new one replaces it in
                // fragment.languageSheet, so repeated taps do not stack visible sheets.
                if (fragment.languageSheet != null && fragment.languageSheet!!.isVisible) {
                    fragment.languageSheet?.dismiss()
                }

                // Получаем массив языков и приводим его к ArrayList
                val languages = fragment.resources.getStringArray(R.array.languages)
                val languageList = languages.toCollection(ArrayList())

                // The saved language code becomes a string resource name by appending Language, so
                // a code en would look up enLanguage. getIdentifier returns 0 when no such
                // resource exists, and getString(0) then throws Resources.NotFoundException.
                val lang = DeviceUtils.loadSavedLanguage()
                val resId = fragment.resources.getIdentifier("${lang}Language", "string", fragment.requireContext().packageName)
                val savedItemString = fragment.resources.getString(resId)

                // The sheet is built from the saved language's display text, the activity's root
                // view height and the full language list. The choice is reported through
                // LanguageSelectionCallback with id 0.
                val languageSheet = LanguageBottomSheetFragment(savedItemString, (fragment.activity as NewMainActivity).getRootViewHeight(),languageList)
                fragment.languageSheet = languageSheet
                languageSheet.setSettings(LanguageSelectionCallback(0,fragment))
                languageSheet.show(fragment.parentFragmentManager, "LanguageBottomSheetDialogFragment")
            }
            3 -> {
                // Same dismiss-then-replace pattern as id 2, but on fragment.listSheet. This sheet
                // takes the root height and 4, reports through LanguageSelectionCallback id 1, and
                // reuses the same dialog tag.
                if (fragment.listSheet != null && fragment.listSheet!!.isVisible) {
                    fragment.listSheet?.dismiss()
                }
                val listSheet = LanguageBottomSheet((fragment.activity as NewMainActivity).getRootViewHeight(),4)
                fragment.listSheet = listSheet
                listSheet.setBinding(LanguageSelectionCallback(1,fragment))
                listSheet.show(fragment.parentFragmentManager, "LanguageBottomSheetDialogFragment")
            }
            4 -> {
                openNotificationsEdit()
            }
            5 -> {
                // Ids 5, 7, 8 and 9 share this shape. A registered user gets a task built from
                // ProfileFragment and null, launched in that fragment's lifecycleScope. An
                // unregistered user only sees the registration snackbar instead of the signup
                // screen.
                if (SettingsStore2.isRegistered())
                {
                    var viewPager = fragment.requireParentFragment() as ProfileFragment
                    var loadData=FavoriteListOpener(
                        viewPager,
                        null
                    )

                    // Passing ProfileFragment's lifecycleScope ties the task to the parent
                    // fragment's lifecycle rather than to this settings page's.
                    Coroutines.launch(viewPager.lifecycleScope,block=loadData)
                } else {
                    val activity = fragment.requireActivity() as NewMainActivity
                    activity.showRegistrationSnackbar()
                }
            }
            6 -> {
                if (SettingsStore2.isRegistered())
                {
                    val viewPager = (fragment.requireParentFragment() as ProfileFragment)
                    viewPager.loadProfileData()
                } else {
                    val activity = fragment.requireActivity() as NewMainActivity
                    activity.showSignup(false)
                }
            }
            7 -> {
                if (SettingsStore2.isRegistered())
                {
                    var viewPager = fragment.requireParentFragment() as ProfileFragment
                    var loadData=VirtualListOpener(
                        viewPager,
                        null
                    )

                    Coroutines.launch(viewPager.lifecycleScope,block=loadData)
                } else {
                    var activity = fragment.requireActivity() as NewMainActivity

                    activity.showRegistrationSnackbar()
                }
            }
            8 -> {
                if (SettingsStore2.isRegistered())
                {
                    var viewPager = fragment.requireParentFragment() as ProfileFragment

                    var loadData=PaymethodsCoroutine(
                        viewPager,
                        null
                    )

                    Coroutines.launch(viewPager.lifecycleScope,block=loadData)
                } else {
                    var activity = fragment.requireActivity() as NewMainActivity

                    activity.showRegistrationSnackbar()
                }
            }
            9 -> {
                if (SettingsStore2.isRegistered())
                {
                    var viewPager = fragment.requireParentFragment() as ProfileFragment

                    var loadData=DevicesFragmentJob(
                        viewPager,
                        null
                    )

                    Coroutines.launch(viewPager.lifecycleScope,block=loadData)
                } else {
                    var activity = fragment.requireActivity() as NewMainActivity

                    activity.showRegistrationSnackbar()
                }
            }
            10 -> {
                // Id 10 has no registration check, so EditLocationCoroutine launches for every
                // user.
                var viewPager = fragment.requireParentFragment() as ProfileFragment

                var loadData=EditLocationCoroutine(
                    viewPager,
                    null
                )

                Coroutines.launch(viewPager.lifecycleScope,block=loadData)
            }
            11 -> {
                // Ids 11 and 12 run the same LogoutDialogCoroutine without a registration check,
                // scoped to SettingsFragment itself rather than its parent.
                var loadData=LogoutDialogCoroutine(
                    fragment,
                    null
                )

                Coroutines.launch(fragment.lifecycleScope,block=loadData)
            }
            12 -> {
                var loadData=LogoutDialogCoroutine(
                    fragment,
                    null
                )

                Coroutines.launch(fragment.lifecycleScope,block=loadData)
            }
            13 -> {
                var activity = fragment.requireActivity() as NewMainActivity
                // Id 13 opens signup unconditionally, even for a registered user.
                activity.showSignup(false)
            }
            14 -> {
                if (SettingsStore2.isRegistered())
                {
                    val viewPager = (fragment.requireParentFragment() as ProfileFragment)
                    viewPager.loadProfileData()
                } else {
                    val activity = fragment.requireActivity() as NewMainActivity
                    activity.showSignup(false)
                }
            }
            15 -> {
                if (SettingsStore2.isRegistered())
                {
                    val viewPager = (fragment.requireParentFragment() as ProfileFragment)
                    viewPager.loadProfileData()
                } else {
                    val activity = fragment.requireActivity() as NewMainActivity
                    activity.showSignup(false)
                }
            }
            16 -> {
                // Ids 16 and 17 and the else branch call loadCards instead of loadProfileData,
                // with the same signup fallback.
                if (SettingsStore2.isRegistered())
                {
                    val viewPager = (fragment.requireParentFragment() as ProfileFragment)
                    viewPager.loadCards()
                } else {
                    val activity = fragment.requireActivity() as NewMainActivity
                    activity.showSignup(false)
                }
            }
            17 -> {
                if (SettingsStore2.isRegistered())
                {
                    val viewPager = (fragment.requireParentFragment() as ProfileFragment)
                    viewPager.loadCards()
                } else {
                    val activity = fragment.requireActivity() as NewMainActivity
                    activity.showSignup(false)
                }
            }
            else -> {
                if (SettingsStore2.isRegistered())
                {
                    val viewPager = (fragment.requireParentFragment() as ProfileFragment)
                    viewPager.loadCards()
                } else {
                    val activity = fragment.requireActivity() as NewMainActivity
                    activity.showSignup(false)
                }
            }
        }
    }

    /**
     * Serves id 4 with the same registration check and snackbar fallback as ids 5 and 7 to 9,
     * launching OpenNotificationsEditTask in ProfileFragment's scope.
     */
    private fun openNotificationsEdit() {
        if (SettingsStore2.isRegistered())
        {
            var viewPager = fragment.requireParentFragment() as ProfileFragment
            var loadData=OpenNotificationsEditTask(
                viewPager,
                null
            )

            Coroutines.launch(viewPager.lifecycleScope,block=loadData)
        } else {
            val activity = fragment.requireActivity() as NewMainActivity

            activity.showRegistrationSnackbar()

        }
    }

}

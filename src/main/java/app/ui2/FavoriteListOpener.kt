/*
 * Opens the favorite cards list inside a ProfileFragment. It hides the news icons, switches to the
 * current mode and starts a balance load. It then stores a new FavoriteCardsFragment on the
 * profile fragment and slides it in over the content container. Finally it enables the menu and
 * sets the host toolbar's title.
 */
package app.ui2

import androidx.fragment.app.commit
import app.ui.FavoriteCardsFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class FavoriteListOpener(private val fragment: ProfileFragment) {

    suspend fun open() {
        try {
            // A failure while hiding the icons is ignored, so opening continues.
            fragment.newsMenu?.hideNewsIcons()
        } catch (e: Exception) {
        }

        fragment.showScreen(fragment.mode)
        fragment.loadBalance()

        fragment.favoriteCardsFragment = FavoriteCardsFragment()

        val favoritesFragment = fragment.favoriteCardsFragment!!

        fragment.childFragmentManager.commit {

            setCustomAnimations(
                R.anim.fragment_transition_slide_in_left,
                R.anim.fragment_transition_without_anim
            )
            add(
                R.id.content,
                favoritesFragment,
                "favorite_list_fragment"
            )
        }

        fragment.setMenuEnabled(true)

        val activity = fragment.activity as NewMainActivity
        NewMainActivity.updateToolbar(
            8,
            fragment.getString(R.string.appBarTitleFavoriteCards),
            null,
            activity,
            false
        )

    }
}

/*
 * Base for fragments that show news icons in the options menu. Menu setup runs in a coroutine on
 * the fragment's lifecycle scope. Loading the icon state runs on the activity-scoped view model's
 * scope, so it is tied to the activity rather than to this fragment.
 */
package app.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.cyvezo.transport.fragment.NewsIconsViewModel

open class NewsMenuFragment() : BaseFragment(){
    lateinit var news: MenuItem
    lateinit var newsNew: MenuItem
    private val viewModel: NewsIconsViewModel by activityViewModels()
    var menuEnabled = true

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
            lifecycleScope.launch { NotificationMenuSetup(
                this@NewsMenuFragment,
                inflater, menu
            ) }
    }

    fun loadNewsIcons()
    {
        viewModel.viewModelScope.launch { NewsIconsLoadTask(viewModel).load() }
    }
    /** The unread-news check as the activity's screens name it (ReleaseResourcesJob). */
    fun fetchNewsIcons() = loadNewsIcons()

    fun hideNewsIcons()
    {
        menuEnabled = false

        // If the menu items were never assigned, reading the lateinit fields throws and the
        // exception is swallowed, leaving only menuEnabled cleared.
        try {
            news.isVisible = false
            newsNew.isVisible = false

        }
        catch (ignored: Exception) {

        }
    }
}

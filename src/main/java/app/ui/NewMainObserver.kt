/*
 * Turns observed values into actions for a NewsDetailFragment, with an index fixed at construction
 * choosing how each value is read.
 */
package app.ui

import androidx.lifecycle.Observer
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.news.News

class NewMainObserver(private val owner: NewsDetailFragment, private val index: Int) :
    Observer<Any?> {
    override fun onChanged(obj: Any?) {
        when (index) {
            // A Boolean picks between refreshing user data and refreshing state on
            // NewMainActivity; a null or non-Boolean value throws here.
            0 -> if (obj as Boolean == true) {
                (owner.activity as NewMainActivity).refreshUserData()
            } else {
                (owner.activity as NewMainActivity).refreshState()
            }
            // A null News is ignored.
            1 -> {
                val news: News? = obj as News?
                if (news != null) {
                    owner.bindNews(news)
                }
            }
            else -> try {
                (owner.requireActivity() as NewMainActivity).onBackPressed()
            } catch (ignored: Exception) {
            }
        }
    }
}

/*
 * Opens or closes an FAQ item's web content when it is clicked. Each click reads the frame's
 * current visibility and flips the web view and the frame together. It also adds the item to or
 * removes it from the adapter's expandedFaqs and swaps the arrow icon. Only opening scrolls the
 * list so the item sits at the top.
 */
package app.ui.adapters

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.AppCore
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.faq.Faq
import androidx.core.content.ContextCompat as DrawableLoader

class FaqToggleListener(

    private val holder: FaqViewHolder,

    private val adapter: FaqAdapter,

    private val faq: Faq,

    private val position: Int,

    // Both variants toggle the item in the same way.
    private val variant: Int

) : View.OnClickListener {



    override fun onClick(view: View) {

        val webFrame = holder.webFrame

        // Any state other than GONE, INVISIBLE included, counts as open, so such a click collapses
        // the item.
        val isVisible = webFrame.visibility != View.GONE

        if (isVisible) {

            // Keeps the adapter's set of open items in step with what the views now show.
            adapter.expandedFaqs.remove(faq)

            holder.webView.visibility = View.GONE

            webFrame.visibility = View.GONE

            holder.openFlag.setImageDrawable(DrawableLoader.getDrawable(AppCore.getAppContext(), R.drawable.ic_expand_more))

        } else {

            adapter.expandedFaqs.add(faq)

            holder.webView.visibility = View.VISIBLE

            webFrame.visibility = View.VISIBLE

            holder.openFlag.setImageDrawable(DrawableLoader.getDrawable(AppCore.getAppContext(), R.drawable.ic_expand_less))

            scrollToItem(view)

        }

    }




    private fun scrollToItem(view: View) {

        val recyclerView = adapter.recyclerView

        // The cast fails if the list has no LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // An offset of 0 puts the item's top edge at the top of the list. The position is the one
        // given when this listener was built.
        layoutManager.scrollToPositionWithOffset(position, 0)

    }

}

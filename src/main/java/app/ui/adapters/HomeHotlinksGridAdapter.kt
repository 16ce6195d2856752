package app.ui.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.cyvezo.transport.R

/**
 * The home screen's hot-link tiles ([items] are hot-link ids, in the order shown). A tap hands
 * the tile's id to [onItemClick].
 */
class HomeHotlinksGridAdapter(
    private val context: Context,
    private val items: List<Int>,
) : BaseAdapter() {

    var onItemClick: ((Any?) -> Unit)? = null

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = items[position].toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val id = items[position]
        val tile = (convertView as? TextView) ?: TextView(context).apply {
            gravity = Gravity.CENTER
            val pad = (12 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            setTextColor(ContextCompat.getColor(context, R.color.textTitleColor))
        }
        tile.text = context.getString(titleOf(id))
        tile.setOnClickListener { onItemClick?.invoke(id) }
        return tile
    }

    companion object {
        private const val PAYMENT = 0
        private const val TICKET_PURCHASE = 1
        private const val NEWS = 2
        private const val ROUTES = 3

        @JvmStatic
        fun paymentHotlink(): Int = PAYMENT

        @JvmStatic
        fun ticketPurchaseHotlink(): Int = TICKET_PURCHASE

        @JvmStatic
        fun newsHotlink(): Int = NEWS

        @JvmStatic
        fun routesHotlink(): Int = ROUTES

        private fun titleOf(id: Int): Int = when (id) {
            PAYMENT -> R.string.homeHotlinkPaymentTitle
            TICKET_PURCHASE -> R.string.homeHotlinkTicketTitle
            NEWS -> R.string.homeHotlinkNewsTitle
            else -> R.string.homeHotlinkRoutesTitle
        }
    }
}

package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common2.SettingsStore2
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

/**
 * The home screen's strip of virtual cards (a ViewPager2 page per card). [itemList] holds the
 * card ids in the user's order, "new" for the issue-a-card page. Each page is a
 * [VirtualCardViewHolder]: a tap on a card hands its id to [onCardClick] (through [onItemClick]),
 * the add-card tile hands over "new", a long tap asks for the card menu ([onCardMenuClick]).
 */
class VirtualCardHomeAdapter(@JvmField val context: Context) : RecyclerView.Adapter<VirtualCardViewHolder>() {

    @JvmField
    var itemList: ArrayList<String> = ArrayList()
    var cards: Map<String, CardListItem> = emptyMap()
    var visuals: Map<String, VirtualCardVisualInfo> = emptyMap()

    var onCardClick: ((Any?) -> Unit)? = null
    var onCardMenuClick: ((Any?) -> Unit)? = null
    var onCardActionClick: ((Any?) -> Unit)? = null

    /** The card tap handler under the name the shared click listener (a_2 kind 19) reads. */
    val onItemClick: ((Any?) -> Unit)?
        get() = onCardClick

    /** Shows [ids] with their data; the strip is redrawn. */
    fun setCards(ids: List<String>, items: Map<String, CardListItem>?, names: Map<String, VirtualCardVisualInfo>?) {
        itemList = ArrayList(ids)
        cards = items ?: emptyMap()
        visuals = names ?: emptyMap()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VirtualCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.virtual_card_home_item, parent, false)
        return VirtualCardViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: VirtualCardViewHolder, position: Int) {
        val id = itemList[position]
        if (id == "new") {
            holder.mainCard.visibility = View.GONE
            holder.addCard.visibility = View.VISIBLE
            holder.bannerView.visibility = View.VISIBLE
            return
        }
        holder.addCard.visibility = View.GONE
        holder.mainCard.visibility = View.VISIBLE
        val card = cards[id]
        val name = visuals[id]?.name
        holder.titleView.text = if (name.isNullOrEmpty()) context.getString(R.string.appBarTitleVirtualCard) else name
        holder.subtitleView.text = SettingsStore2.abbreviate(card?.number, false)
        holder.bindExpiry(card?.expdate)
        // An activation page is a card still waiting for the user to make it the payment card.
        holder.blockedFrameView.visibility = if (id.startsWith("activate_")) View.VISIBLE else View.GONE
        holder.mainCard.setOnLongClickListener {
            onCardMenuClick?.invoke(Unit)
            true
        }
    }
}

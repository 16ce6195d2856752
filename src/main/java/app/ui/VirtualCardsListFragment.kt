/*
 * Lists the card items of the widget-configuring activity that hosts it, in a vertical
 * RecyclerView whose taps go to a CallbackHandler built with this fragment and 27.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CallbackHandler
import app.ui.adapters.CardListAdapter
import dagger.hilt.android.AndroidEntryPoint
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.CardWidgetConfigureActivity
import ru.cyvezo.transport.activity.CardWidgetShortcutConfigureActivity

@AndroidEntryPoint
class VirtualCardsListFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CardListAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_virtual_cards_list, container, false)
        // The items come from CardWidgetShortcutConfigureActivity when that is the host; any other
        // host is cast to CardWidgetConfigureActivity, which throws if it is neither.
        adapter = if (activity is CardWidgetShortcutConfigureActivity) {
            CardListAdapter(requireContext(), (activity as CardWidgetShortcutConfigureActivity?)!!.cardItems, 0)
        }
        else {
            CardListAdapter(requireContext(), (activity as CardWidgetConfigureActivity?)!!.cardItems, 0)
        }
        recyclerView = view.findViewById(R.id.cardsList)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Both view types get the same click handler.
        when (adapter.viewType) {
            0 -> {
                adapter.onItemClickListener = CallbackHandler(this, 27)
            }
            else -> {
                adapter.onItemClickListener = CallbackHandler(this, 27)
            }
        }
        // Opts the fragment in to options-menu callbacks.
        setHasOptionsMenu(true)
        return view
    }
}

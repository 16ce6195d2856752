/*
 * Lists the tariff operations of the card selected in the activity-scoped SharedCardInfoViewModel.
 * A tap on a row stores that operation and continues the payment through FastPayActivity, or
 * through the parent TransportCardFragment when offline. If the selected card's data cannot be
 * read, the selection is cleared and the user is sent back to the card tab, or to the splash
 * screen if that fails. On either path the fragment then starts a data reload, or hides the
 * parent's loading indicator when offline.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.RateListAdapter
import app.ui2.TransportCardFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.api.models.card.CardOperationItem
import java.util.ArrayList

@AndroidEntryPoint
class ChangeRateFragment : Fragment() {
    
    //  Поля ---------------------------------------------------------------------------------------
    
    val viewModel: SharedCardInfoViewModel by activityViewModels()
    
    
    
    
    //  UI -----------------------------------------------------------------------------------------
    
    lateinit var adapter: RateListAdapter
    
    /**
     * Both this and adapter are assigned only inside the try block below. After the fallback path
     * they stay uninitialised, and reading them throws.
     */
    lateinit var recyclerView: RecyclerView
    
    
    
    
    //  Life cycle ---------------------------------------------------------------------------------
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        
        // Passing false leaves the view unattached, because the fragment manager adds it to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_change_rate, container, false)
        
        
        
        // Получение доступных тарифов карты
        
        val ratesList: ArrayList<CardOperationItem> = arrayListOf()
        // A null selectedIndex, an item that is not a CardCheckResult, or null options or
        // availableOperations all throw here and lead to the fallback.
        try {
            val cardCheckResult = viewModel.cardChecks[viewModel.selectedIndex!!] as CardCheckResult
            for (item in cardCheckResult.options!!.availableOperations!!) {
                // Only operations of type 1 are shown as tariffs. RateSelectionLambda picks type 0
                // as the operation to use when a card is first chosen.
                if (item.type == 1) {
                    ratesList.add(item)
                }
            }
    
    
            // Создание адаптера для RecyclerView
    
            adapter = RateListAdapter(
                requireActivity(),
                ratesList,
                viewModel.cardNumber,
                viewModel.headerText
            )
    
            // Инициализация RecyclerView
    
            recyclerView = view.findViewById(R.id.rateList)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            // On a tap, selectedAmount is reset so that the amount must be chosen again for the
            // new operation. FastPayActivity.loadCardInfo is then called when online, and the
            // parent's showPayError when offline.
            recyclerView.adapter = adapter
    
    
            // Обработчик нажатия на элемент RecyclerView
    
            adapter.listener = { item: CardOperationItem ->
                viewModel.selectedOperation = item
                viewModel.selectedAmount = null
        
                if (App.isOnline) {
                    (activity as FastPayActivity).loadCardInfo(false)
                } else {
                    (requireParentFragment() as TransportCardFragment).showPayError(false)
                }
            }
        } catch (e: Exception) {
            // The whole selection is cleared so that the card tab starts with no card, operation
            // or amount chosen.
            try {
                viewModel.selectedIndex = null
                viewModel.selectedOperation = null
                viewModel.selectedAmount = null
                (requireActivity() as NewMainActivity).selectCardTab()
            } catch (e1: Exception) {
                (requireActivity() as NewMainActivity).showSplashFragment()
            }
        }
    
        // This runs after both the normal and the fallback path. The host is still cast to
        // FastPayActivity when online, even though the fallback path treats it as a
        // NewMainActivity.
        if (App.isOnline) {
            (activity as FastPayActivity).reloadData()
        } else {
            (requireParentFragment() as TransportCardFragment).hideLoading()
        }
        
        
        // Включаем меню в ActionBar
        
        setHasOptionsMenu(true)
        
        
        // Завершение
        
        return view
    }

    /** An operation was chosen: further taps on the tariff rows are ignored. */
    var isOperationSelected: Boolean = false
}

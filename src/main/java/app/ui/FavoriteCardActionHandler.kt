/*
 * Handles callbacks from the favourite cards screen, with the constructor's action number choosing
 * the behaviour. Action 0 treats the argument as the reordered card list and hands it to
 * SaveFavoriteCardsJob inside a coroutine in the view model's scope. Any other action treats the
 * argument as a single card and routes it through onCardSelected, which either confirms deletion
 * or opens the card's sheet.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.common2.SettingsStore2
import app.flow.ComponentHolder
import app.ui.adapters.DialogClickListener
import app.ui2.DialogDismissClickListener
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem

class FavoriteCardActionHandler(private val fragment: FavoriteCardsFragment, private val action: Int) :
    (Any?) -> Unit {

    /**
     * Action 1 shows a cancelable delete confirmation; every other action value opens the
     * favourite sheet for the item.
     */
    fun onCardSelected(item: FavoriteCardItem) {
        when (this.action) {
            1 -> {
                val dialog = ComponentHolder(fragment.requireContext(), 15)
                dialog.setCancelable2(true)
                val format: String = String.format(
                    fragment.getString(R.string.favoriteCardDeleteDialogMessage),
                    SettingsStore2.abbreviate(item.number, false)
                )
                dialog.setMessage(format)
                dialog.setConfirmButton(
                    fragment.getString(R.string.favoriteCardDeleteDialogPositive),
                    DialogClickListener(fragment, item, dialog, 4), null
                )
                dialog.setCancelButton(
                    fragment.getString(R.string.favoriteCardDeleteDialogNegative),
                    DialogDismissClickListener(dialog, 5), null
                )
                dialog.show2()
            }
            else ->
                fragment.mFavoriteCardBottomSheetDialogViewer
                    .showFavoriteSheet(
                        fragment.getViewModel().cardsLoading.value as List<*>? ?: emptyList<Any?>(),
                        item.number, item.name, item.color,
                        true
                    )
        }
    }

    override fun invoke(arg: Any?) {
        when (this.action) {
            0 -> {
                // Action 0 expects a List and any other action a FavoriteCardItem; an argument of
                // another type throws ClassCastException.
                val listOrder = arg as List<*>
                val model = fragment.getViewModel()
                model.viewModelScope.launch { SaveFavoriteCardsJob(model, listOrder) }
            }
            else -> {
                onCardSelected(arg as FavoriteCardItem)
            }
        }
    }
}

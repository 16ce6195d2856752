package app.ui

import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Обработчик выбора карты из избранного: в зависимости от [isAdding] запускает
 * в области модели одно из двух действий над картой.
 */
class FavoriteCardClickHandler(
    private val isAdding: Boolean,
    private val holder: BottomSheetLauncher,
) : (FavoriteCardItem) -> Unit {

    override fun invoke(favoriteCard: FavoriteCardItem) {
        if (isAdding) {
            // The cast throws before the coroutine starts if the parent model is another type. The
            // work runs in viewModelScope, so it outlives this view.
            val model = holder.parentViewModel as FavoriteCardsViewModel
            model.viewModelScope.launch {
                addFavoriteCardAction(model, favoriteCard)
            }
        } else {
            val model = holder.parentViewModel as FavoriteCardsViewModel
            model.viewModelScope.launch {
                saveFavoriteCard(model, favoriteCard)
            }
        }
    }
}

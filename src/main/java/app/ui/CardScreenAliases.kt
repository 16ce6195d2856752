package app.ui

import androidx.lifecycle.MutableLiveData
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

/*
 * Names the card screens' lambdas use for view model members that stand under other names in
 * the view models (owned by other areas); each is the same LiveData, not a copy.
 */

/** The user's favourite cards (FavoriteCardItem list). */
internal val FavoriteCardsViewModel.favoriteItems: MutableLiveData<*>
    get() = favoriteCards

/** The virtual cards' visuals (name, colour) by card id. */
internal val VirtualCardViewModel.cardMap: MutableLiveData<HashMap<String, VirtualCardVisualInfo>>
    get() = cardsMapLive

/** The profile id of each virtual card by card id. */
internal val VirtualCardViewModel.statusMap: MutableLiveData<HashMap<String, Int>>
    get() = statusMapLive

/** The stored card profiles by profile id. */
internal val VirtualCardViewModel.extendPrices: MutableLiveData<HashMap<Int, CardProfile>>
    get() = extendPricesLive

/** The virtual (CIPURSE) card store among the app's workers. */
internal val ru.cyvezo.transport.WorkersHolder.cipurseCardWorker: ru.cyvezo.transport.virtualcard.VirtualCipurseCardWorker
    get() = virtualCipurseCardWorker

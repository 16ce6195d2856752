package app.ui.adapters

/**
 * The actions of the home hot-link grid, as HomeActionHandler tells them apart: each is the id of
 * the hot-link that starts it (HomeHotlinksGridAdapter).
 */
object HomeActionIds {
    /** Pay (top up) a card. */
    @JvmStatic
    fun paymentActionId(): Int = HomeHotlinksGridAdapter.paymentHotlink()

    /** Buy a ticket: the camera reads the ticket's payment link. */
    @JvmStatic
    fun ticketPurchaseActionId(): Int = HomeHotlinksGridAdapter.ticketPurchaseHotlink()

    /** A transfer between cards: no hot-link starts it on this home screen. */
    @JvmStatic
    fun transferActionId(): Int = 5

    /** The news. */
    @JvmStatic
    fun historyActionId(): Int = HomeHotlinksGridAdapter.newsHotlink()

    /** Routes and questions. */
    @JvmStatic
    fun supportActionId(): Int = HomeHotlinksGridAdapter.routesHotlink()

    /** The card screen. */
    @JvmStatic
    fun cardsActionId(): Int = 4
}

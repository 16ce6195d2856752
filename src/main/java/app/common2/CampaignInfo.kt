package app.common2

/**
 * A promo campaign the app was opened with (ru.cyvezo.transport.utils.PromoCampaignHelper): the
 * [campaign] and optional [referrer] of the link, kept as JSON per action until [expdate]
 * (milliseconds since the epoch). Card issue and top-up requests send campaign and referrer in
 * their payment item.
 */
data class CampaignInfo(
    @JvmField val campaign: String?,
    @JvmField val referrer: String?,
    @JvmField val expdate: Long,
)

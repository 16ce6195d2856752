package ru.cyvezo.transport.virtualcard

/**
 * The virtual CIPURSE cards kept on this phone, per region: the card sets (cards of this
 * installation and cards of the user's account), the issue data and card files of each card, its
 * last server status, the profile (tariff) it was issued with and how the user shows it. The card
 * session (app.news.sync.CardSession) keeps them in step with the server; the card emulation
 * services answer validators from them. Cards are named by their server id.
 */
interface VirtualCipurseCardWorker {
    /** The cards of the user's account on this phone, in the user's order. */
    fun getUserCardsList(): List<String>

    /** Every card issued on this phone, whether or not it belongs to the user's account yet. */
    fun getGlobalCardsList(): List<String>

    fun moveCardToUserSet(cardId: String)

    /** Forgets the card: its sets, data, status and looks. */
    fun removeCard(cardId: String)

    /** The card a validator is answered with. */
    fun selectCard(cardId: String)

    /** The selected card, else the first card of the user with status 200; null when none. */
    fun getSelectedCard(): String?

    /**
     * Records a card the server issued with its [nonce] (the key its card data is sent under); a
     * new card joins this phone's and the user's sets. A null [profileId] keeps the card's profile.
     */
    fun issueCard(cardId: String, nonce: String?, profileId: Int? = null)

    /** Marks a card issued again under an existing card [number] (restore). */
    fun saveRestoreCardInfo(cardId: String, number: String)

    /** The stored card (vid) with this card number; null if none. */
    fun findCardVidByNumber(number: String): String?

    /** The card saved by saveRestoreCardInfo for this card number; null if none. */
    fun getRestoreCardVidByNumber(number: String): String?

    /** True once the server's card data has been stored for the card. */
    fun cardDataPresent(cardId: String): Boolean

    /** True when the stored card data can be read into the card files. */
    fun cardFullDataPresent(cardId: String): Boolean

    /**
     * What the status request reports about the card on the phone: Base64 of SHA-256 of its files
     * (3F00 then each record of 5F01); null before the card data arrives. Throws when the stored
     * data cannot be read.
     */
    fun getDataForStatus(cardId: String): String?

    /** Writes the server's card data (status response) into a card without data; false on failure. */
    fun initCard(cardId: String, data: String): Boolean

    /** Replaces the card data of a card that has it; false on failure. */
    fun updateCardData(cardId: String, data: String): Boolean

    fun getCard(cardId: String): VirtualCard?

    /** Writes a new ticket image into file 5F01; false when the card has no files. */
    fun updateCardImage(cardId: String, image: ByteArray): Boolean

    /** Hex SHA-256 of the card's file 3F00, kept when the card data arrives; null before. */
    fun getCardFingerprint(cardId: String): String?

    /** The card number; empty while unknown. */
    fun getCardNumber(cardId: String): String

    fun updateCardNumber(cardId: String, number: String)

    fun getCardExpdate(cardId: String): String?

    fun cardExpDateValid(expDate: String?): VirtualCardExpDateStatus

    /** The last status the server gave the card (200 = active); -1 when none was stored. */
    fun getCardLastStatus(cardId: String): Int

    fun updateCardLastStatus(cardId: String, status: Int)

    fun updateCardLastStatusTime(cardId: String)

    /** When the card's last status was stored, in ms; 0 when never. */
    fun getCardLastStatusTime(cardId: String): Long

    /** Counts a failed initialisation of the card data and returns the count. */
    fun incrementInitError(cardId: String): Int

    /** Counts a card whose data could not be read and returns the count. */
    fun incrementDecError(cardId: String): Int

    /** Keeps the last state description of a card sector (by card number). */
    fun saveCardStateDescription(number: String, sector: Int, description: String?)

    fun getCardStateDescription(number: String, sector: Int): String?

    /** The profile the card was issued with; null when unknown. */
    fun getCardProfileId(cardId: String): Int?

    /** The profile the card was issued with; -1 when unknown. */
    fun getCardProfileInfo(cardId: String): Int

    /** A stored card profile of the region in the app's language; null when not stored. */
    suspend fun getCardProfile(profileId: Int): CardProfile?

    /** The stored profile of a card; null when unknown. */
    suspend fun getCardProfile(cardId: String): CardProfile?

    /** Sets the card's profile; null clears it. */
    fun setCardProfile(cardId: String, profile: CardProfile?)

    /** Stores the region's card profiles (and the designs they carry) in the app's language. */
    suspend fun updateCardProfilesInfo(profiles: List<CardProfile>)

    /** The stored card profiles of the region in the app's language. */
    suspend fun getPresentCardProfiles(): List<CardProfile>

    /** The name and colour the user gave the card; an unnamed card has name "" and colour 0. */
    fun getCardVisualInfo(cardId: String): VirtualCardVisualInfo

    fun updateCardVisualInfo(cardId: String, visualInfo: VirtualCardVisualInfo)

    /** The design of the card's profile, when the server sent it with the profile. */
    fun getCardColor(cardId: String): CardColor?
}

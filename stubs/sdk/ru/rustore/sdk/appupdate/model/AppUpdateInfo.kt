// Stand-in for the RuStore app-update SDK (not served): it always answers that no update is
// available.
package ru.rustore.sdk.appupdate.model

/** What the store knows about an update of this app; the stand-in never has one. */
class AppUpdateInfo(
    val updateAvailability: Int = UPDATE_NOT_AVAILABLE,
    val availableVersionCode: Long = 0L,
    /** Where a started update stands (0 unknown, 1 pending, 11 downloaded); none is started here. */
    val installStatus: Int = INSTALL_STATUS_UNKNOWN
) {
    /** Set once the info has been used to start an update flow; an info is used at most once. */
    var isUsed: Boolean = false
        private set

    fun markIsUsed() {
        isUsed = true
    }

    companion object {
        const val UPDATE_AVAILABILITY_UNKNOWN = 0
        const val UPDATE_NOT_AVAILABLE = 1
        const val UPDATE_AVAILABLE = 2

        const val INSTALL_STATUS_UNKNOWN = 0
        const val INSTALL_STATUS_PENDING = 1
        const val INSTALL_STATUS_DOWNLOADED = 11
    }
}

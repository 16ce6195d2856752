package app.regulations

/**
 * The support contacts source InfoRepository receives; implemented by SettingsDataSourceImpl. No
 * caller in the app reads contacts through it (the support screen reads the stored
 * "contacts-company" entry through InfoController.getContactItem), so it declares no request.
 */
interface ContactDataSource

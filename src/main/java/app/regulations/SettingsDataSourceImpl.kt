package app.regulations

import ru.cyvezo.transport.api.helpers.ApiService

/** The contacts source of the graph: holds the API service its contacts route belongs to. */
class SettingsDataSourceImpl(val api: ApiService) : ContactDataSource

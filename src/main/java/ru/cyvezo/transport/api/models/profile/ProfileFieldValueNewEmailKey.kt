package ru.cyvezo.transport.api.models.profile

/**
 * The data of an e-mail subscription field ([ProfileFields.EMAIL_NEWS],
 * [ProfileFields.EMAIL_NOTIFY]): 1 on, 0 off, as ProfileFieldUpdater sends it and the fetchers
 * (EmailNotifyFetcher, FetchEmailNewsSetting) read it.
 */
typealias ProfileFieldValueNewEmailKey = Int

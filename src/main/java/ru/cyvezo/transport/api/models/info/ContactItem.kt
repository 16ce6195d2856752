package ru.cyvezo.transport.api.models.info

import ru.cyvezo.transport.api.models.service.SocialContactItem

/**
 * The support contacts of a region ({region}/app/contact): [phone], [email], web [site] and the
 * [social] network links; any of them may be absent.
 */
data class ContactItem(
    val phone: String? = null,
    val email: String? = null,
    val site: String? = null,
    val social: List<SocialContactItem>? = null,
)

package app.ui

import app.news.sync.InfoController

/**
 * The support screen's social network links, one per network type: the link the region's
 * contacts (InfoController's contact item) give for that network, "" when they give none.
 */
object CyvezoConstants {
    private fun socialUrl(type: String): String =
        InfoController.getContactItem()?.social.orEmpty().firstOrNull { it.type == type }?.url ?: ""

    val SUPPORT_INSTAGRAM: String get() = socialUrl("instagram")
    val SUPPORT_VERSION: String get() = socialUrl("vk")
    val SUPPORT_FACEBOOK: String get() = socialUrl("facebook")
    val SUPPORT_ZEN: String get() = socialUrl("zen")
    val SUPPORT_YOUTUBE: String get() = socialUrl("youtube")
    val SUPPORT_WHATSUP: String get() = socialUrl("whatsapp")
    val SUPPORT_OK: String get() = socialUrl("ok")
    val SUPPORT_VIBER: String get() = socialUrl("viber")
    val SUPPORT_TELEGRAM: String get() = socialUrl("telegram")
}

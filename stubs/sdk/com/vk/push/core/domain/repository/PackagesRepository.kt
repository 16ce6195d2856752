// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.core.domain.repository

/** This application's own package. */
interface PackagesRepository {
    fun getPackageName(): String
}

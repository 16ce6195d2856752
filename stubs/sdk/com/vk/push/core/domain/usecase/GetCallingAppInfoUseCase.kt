// Stand-in for the VK push SDK (not served): the members the app's code calls.
package com.vk.push.core.domain.usecase

import android.content.Context
import android.content.pm.PackageManager
import com.vk.push.common.AppInfo
import com.vk.push.core.domain.model.CallingAppIds
import java.security.MessageDigest

/**
 * Who is calling: the package of the calling uid and the SHA-256 of its signing certificate
 * (hex), read from the package manager. Fails when the uid has no package.
 */
class GetCallingAppInfoUseCase(private val context: Context) {

    @Suppress("DEPRECATION")
    suspend operator fun invoke(ids: CallingAppIds): Result<AppInfo> = runCatching {
        val packageManager = context.packageManager
        val packageName = packageManager.getPackagesForUid(ids.uid)?.firstOrNull()
            ?: throw IllegalStateException("No package for uid ${ids.uid}")
        val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        val certificate = signatures?.firstOrNull()?.toByteArray()
            ?: throw IllegalStateException("No signature for $packageName")
        val digest = MessageDigest.getInstance("SHA-256").digest(certificate)
        AppInfo(packageName, digest.joinToString("") { "%02X".format(it) })
    }
}

/*
 * Reports whether the generated build config marks a debug build, or whether its build type is
 * named dev.
 */
package ru.brisarex.geo.mapssdk

internal class ConfigResolver {

    companion object {
        fun isDebugConfig(): Boolean {
            return BuildConfig.DEBUG
        }

        fun isDevConfig(): Boolean {
            return BuildConfig.BUILD_TYPE == "dev"
        }
    }
}

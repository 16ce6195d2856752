package work.model

import android.content.Context
import com.vk.push.common.Logger

/** What a host client is built from: the app's context and the SDK logger. */
open class HostClientFactory(
    @JvmField val context: Context,
    @JvmField val logger: Logger
)

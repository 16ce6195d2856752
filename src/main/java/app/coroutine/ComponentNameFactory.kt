package app.coroutine

import android.content.ComponentName

// Builds the component name of the push service inside the given package.
object ComponentNameFactory : (String) -> ComponentName {
    override fun invoke(packageName: String): ComponentName =
        ComponentName(packageName, "com.vk.push.pushsdk.ipc.PushService")
}

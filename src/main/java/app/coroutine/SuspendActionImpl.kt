package app.coroutine

import app.push.NameResolver

/**
 * The suspending lookup behind [SuspendAction]: resolves a name through [resolver]
 * (ResultContinuation resumes it). A null name resolves to nothing.
 */
class SuspendActionImpl(private val resolver: NameResolver) : SuspendAction {
    override suspend fun invoke(bool: String?): Any? = bool?.let { resolver.resolve(it) }
}

/*
 * Callable object that ignores its Context and always returns an empty list.
 */
package app.callbacks2

import android.content.Context

object ContextCallback : (Context) -> List<Nothing> {
  override fun invoke(context: Context): List<Nothing> {
    return emptyList()
  }
}

/*
 * Resolves the store owner lazily by calling the wrapped function each time it is invoked.
 */
package app.ui

class ViewModelStoreProvider(val owner: () -> androidx.lifecycle.ViewModelStoreOwner, val kind: Int) :
    () -> androidx.lifecycle.ViewModelStoreOwner {

    override fun invoke(): androidx.lifecycle.ViewModelStoreOwner {
        return owner()
    }
}

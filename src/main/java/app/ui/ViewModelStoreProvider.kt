package app.ui

/**
 * Calls owner on every invoke; kind does not change the result.
 */
class ViewModelStoreProvider(val owner: () -> androidx.lifecycle.l1_2, val kind: Int) :
    () -> androidx.lifecycle.l1_2 {

    override fun invoke(): androidx.lifecycle.l1_2 {
        return owner()
    }
}

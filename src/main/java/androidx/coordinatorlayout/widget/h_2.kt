package androidx.coordinatorlayout.widget

import ru.cyvezo.transport.api.models.operation.OperationItem

/**
 * Comparators selected by kind. Kind 5 orders operations by id, lowest first (the operations
 * list pages on from the lowest id it has).
 */
class h_2(@JvmField val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        5 -> (a as OperationItem).id.compareTo((b as OperationItem).id)
        else -> throw IllegalStateException("no comparator of kind $kind")
    }
}

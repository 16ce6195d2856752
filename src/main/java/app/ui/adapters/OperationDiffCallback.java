/*
 * Tells DiffUtil when two OperationItem entries in a paged list are the same row and when that row
 * needs rebinding. The single stateless DIFF_CALLBACK instance can be shared by every adapter that
 * uses it.
 */
package app.ui.adapters;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import ru.cyvezo.transport.api.models.operation.OperationItem;

public final class OperationDiffCallback extends DiffUtil.ItemCallback {
    public static final OperationDiffCallback DIFF_CALLBACK = new OperationDiffCallback();

    // same operation: equal id and status
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        OperationItem oldOperation = (OperationItem) oldItem;
        OperationItem newOperation = (OperationItem) newItem;
        // Because status is part of identity, an operation whose status changes counts as a
        // removed row plus a new one, not an updated row.
        return (oldOperation.getId() == newOperation.getId() && oldOperation.getStatus() == newOperation.getStatus());
    }

    // same content: equal items
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        OperationItem oldOperation = (OperationItem) oldItem;
        OperationItem newOperation = (OperationItem) newItem;
        // Relies on OperationItem.equals; two null items compare equal.
        return Objects.equals(oldOperation, newOperation);
    }

}

/*
 * Suspending callback that hands a PagingData stream to a paging adapter, casting the receiver to
 * NewsAdapter for branch 0 and to OperationListAdapter for any other branch.
 */
package app.ui

import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import app.ui.adapters.NewsAdapter
import app.ui.adapters.OperationListAdapter

class SubmitDataFunction(private val receiver: PagingDataAdapter<*, *> ,private val branch: Int) : suspend (PagingData<Any>) -> Unit {

    override suspend operator fun invoke(  p1: PagingData<Any> )
    {
        return when (branch)
        {
            0 ->
                (receiver as NewsAdapter).submitData(p1)
            else ->

                (receiver as OperationListAdapter).submitData(p1)

        }

    }
    }

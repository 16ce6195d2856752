package app.flow

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The header/footer row of a paged list (paging's LoadStateAdapter): a spinner while a page is
 * loading; nothing otherwise. [state] is the state the row was created in.
 */
open class BaseStateAdapter : LoadStateAdapter<RecyclerView.ViewHolder>() {

    @JvmField
    var state: IdleState? = null

    class StateHolder(val frame: FrameLayout, val progress: ProgressBar) : RecyclerView.ViewHolder(frame)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        val frame = FrameLayout(parent.context)
        frame.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val progress = ProgressBar(parent.context)
        frame.addView(
            progress,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            )
        )
        return StateHolder(frame, progress)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        (holder as StateHolder).progress.visibility =
            if (loadState is LoadState.Loading) android.view.View.VISIBLE else android.view.View.GONE
    }
}

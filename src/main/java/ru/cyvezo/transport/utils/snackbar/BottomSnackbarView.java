/*
 * A ConstraintLayout that inflates the bottom_snackbar_view layout into itself and serves as
 * custom snackbar content through Material's ContentViewCallback. The shorter constructors pass
 * through the mask-taking one into the three-argument constructor, which is the only place that
 * calls super and inflates.
 */
package ru.cyvezo.transport.utils.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.snackbar.ContentViewCallback;

import ru.cyvezo.transport.R;

public final class BottomSnackbarView extends ConstraintLayout implements ContentViewCallback
{
	public BottomSnackbarView(Context context)
	{
		// Mask 6 has bit 2 set (6 & 2 = 2), so the attribute set becomes null.
		this(context, null, 6, 0);
		Intrinsics.checkNotNullParameter(context, "context");
	}

	public BottomSnackbarView(Context context, AttributeSet attributeSet)
	{
		// Mask 4 leaves bit 2 clear (4 & 2 = 0), so the given attribute set is kept.
		this(context, attributeSet, 4, 0);
		Intrinsics.checkNotNullParameter(context, "context");
	}

	// A mask containing 2 replaces the attribute set with null
	public BottomSnackbarView(Context context, AttributeSet attributeSet, int defaultsMask, int marker)
	{
		// defStyleAttr is always 0 here whatever the mask, and the marker argument is never read.
		this(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
	}

	public BottomSnackbarView(Context context, AttributeSet attributeSet, int defStyleAttr)
	{
		super(context, attributeSet, defStyleAttr);
		Intrinsics.checkNotNullParameter(context, "context");
		// Inflation runs after super, so the inflated children attach to this already-constructed
		// layout as their parent.
		View.inflate(context, R.layout.bottom_snackbar_view, this);
	}

	/**
	 * Both animation hooks do nothing, so the inflated children are not animated in or out.
	 */
	@Override
	public final void animateContentIn(int delay, int duration)
	{
	}

	@Override
	public final void animateContentOut(int delay, int duration)
	{
	}
}

/*
 * Coroutine body that shows or clears the card-number field's error on the feedback fragment. When
 * the view model lists known number lengths, the message comes from the numberLengthError format
 * with those lengths joined into one phrase. With no lengths, the numberEmptyError string is used
 * instead. showError decides whether the text is set and error display enabled, or both are
 * cleared.
 */
package app.ui;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Collection;

import ru.cyvezo.transport.R;

public final class CardNumberErrorUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final FeedbackFragment fragment;
    public final boolean showError;

    public CardNumberErrorUpdater(FeedbackFragment feedbackFragment, boolean showError, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = feedbackFragment;
        this.showError = showError;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CardNumberErrorUpdater(this.fragment, this.showError, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CardNumberErrorUpdater) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        int defaultFlag = FeedbackFragment.DEFAULT_FLAG;
        // For lengths [16, 19], the join (limit -1, so no truncation) gives "16, 19". Replacing
        // each comma with a space and the trimmed or string gives "16 or 19" when that string is
        // "or". Every comma is replaced, so three lengths produce two or words. The result fills
        // the single argument of numberLengthError.
        FeedbackFragment feedbackFragment = this.fragment;
        // Lists the allowed lengths as "a, b or c" when any are known.
        String string = !((Collection) feedbackFragment.getFeedbackViewModel().numberLengths).isEmpty() ? app.common.CommonUtils.formatChecked(new Object[]{kotlin.text.StringsKt.trim(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.trim(kotlin.collections.CollectionsKt.joinToString((Iterable) feedbackFragment.getFeedbackViewModel().numberLengths, ", ", "", "", -1, "...", null)).toString(), ",", " " + kotlin.text.StringsKt.trim(feedbackFragment.getString(R.string.or)).toString(), false)).toString()}, 1, feedbackFragment.getString(R.string.numberLengthError), "format(...)") : feedbackFragment.getString(R.string.numberEmptyError);
        kotlin.jvm.internal.Intrinsics.checkNotNull(string);
        TextInputLayout textInputLayout = feedbackFragment.cardNumberInputLayout;
        // cardNumberInputLayout is a late-set view field; reaching here before it is assigned
        // throws instead of returning.
        if (textInputLayout == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cardNumberInputLayout");
            throw null;
        }
        boolean showError = this.showError;
        // The error text and errorEnabled always follow the same flag, so a false run clears the
        // message and turns error display off together.
        textInputLayout.setError(showError ? string : null);
        TextInputLayout textInputLayout2 = feedbackFragment.cardNumberInputLayout;
        if (textInputLayout2 != null) {
            textInputLayout2.setErrorEnabled(showError);
            return kotlin.Unit.INSTANCE;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cardNumberInputLayout");
        throw null;
    }
}

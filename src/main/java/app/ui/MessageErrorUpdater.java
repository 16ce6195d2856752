/*
 * Coroutine body that shows or clears the feedback message field's error. When showError is true,
 * it sets feedbackMessageError as the text and enables error display; when false, it sets null and
 * disables it. The layout is fetched through getMessageLayout() twice, once before and once after
 * setting the text.
 */
package app.ui;

import com.google.android.material.textfield.TextInputLayout;

import ru.cyvezo.transport.R;

public final class MessageErrorUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FeedbackFragment fragment;
    public final boolean showError;

    public MessageErrorUpdater(FeedbackFragment feedbackFragment, boolean showError, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = feedbackFragment;
        this.showError = showError;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each launch gets a new instance carrying the same fragment and flag; invoke runs its
        // body at once, and the body returns Unit without suspending.
        return new MessageErrorUpdater(this.fragment, this.showError, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MessageErrorUpdater) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FeedbackFragment feedbackFragment = this.fragment;
        TextInputLayout textInputLayout = feedbackFragment.getMessageLayout();
        // A null layout throws an uninitialized-property exception named messageInputLayout, so
        // this must run only after that layout is assigned.
        if (textInputLayout == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("messageInputLayout");
            throw null;
        }
        boolean showError = this.showError;
        textInputLayout.setError(showError ? feedbackFragment.getString(R.string.feedbackMessageError) : null);
        TextInputLayout textInputLayout2 = feedbackFragment.getMessageLayout();
        if (textInputLayout2 != null) {
            textInputLayout2.setErrorEnabled(showError);
            return kotlin.Unit.INSTANCE;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("messageInputLayout");
        throw null;
    }
}

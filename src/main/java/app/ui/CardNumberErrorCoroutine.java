/*
 * Shows or clears the card-number error on the fragment's input layout, as a coroutine body that
 * runs to the end without suspending. invokeSuspend first clears the fragment's pending focus
 * request. It then builds a message from the list returned by FeatureFlags.getCardNumbers(), or
 * uses the empty-input message when that list is empty. Finally it sets or removes that message on
 * the layout, depending on show. Each create makes a fresh instance holding the same fragment and
 * flag, and invoke runs that instance once.
 */
package app.ui;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import app.common.CommonUtils;
import app.common2.FeatureFlags;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import ru.cyvezo.transport.R;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

public final class CardNumberErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * When true, the built message is set and the error is enabled; when false, the text is
     * cleared and the error is disabled.
     */
    public final boolean show;
    public final CardNumberFragment fragment;

    public CardNumberErrorCoroutine(CardNumberFragment cardNumberFragment, boolean show, Continuation continuation) {
        super(2, continuation);
        this.fragment = cardNumberFragment;
        this.show = show;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CardNumberErrorCoroutine(this.fragment, this.show, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        return ((CardNumberErrorCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CardNumberFragment cardNumberFragment = this.fragment;
        // Reset on every run, whether the error is being shown or hidden.
        cardNumberFragment.hasFocusRequest = false;
        List cardNumbers = FeatureFlags.getCardNumbers();
        String str;
        if (!cardNumbers.isEmpty()) {
            String string = cardNumberFragment.getString(R.string.numberLengthError);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // The limit of -1 means no item limit, so the truncation marker is never used; for a
            // list of 16 and 19 this gives "16, 19".
            String joinedNumbers = StringsKt.trim(CollectionsKt.joinToString(cardNumbers, ", ", "", "", -1, "...", null)).toString();
            // Continuing the example, each comma becomes a space plus the trimmed text of
            // R.string.or, so "16, 19" turns into "16 or 19". That text fills the single
            // placeholder of numberLengthError.
            String orString = cardNumberFragment.getString(R.string.or);
            Intrinsics.checkNotNullExpressionValue(orString, "getString(...)");
            // each comma is replaced by a space and the localized "or"
            str = CommonUtils.formatChecked(new Object[]{StringsKt.trim(StringsKt.replace(joinedNumbers, ",", " " + StringsKt.trim(orString).toString(), false)).toString()}, 1, string, "format(...)");
        } else {
            // Used when the list is empty; checkNotNull makes a null resource string fail here
            // instead of at setError.
            str = cardNumberFragment.getString(R.string.numberEmptyError);
            Intrinsics.checkNotNull(str);
        }
        TextInputLayout textInputLayout = cardNumberFragment.cardNumberInputLayout;
        if (textInputLayout != null) {
            boolean show = this.show;
            // The message is built even when hiding and then dropped, so setError receives null in
            // that case.
            if (!show) {
                str = null;
            }
            textInputLayout.setError(str);
            TextInputLayout textInputLayout2 = cardNumberFragment.cardNumberInputLayout;
            if (textInputLayout2 != null) {
                // Called after setError, so hiding both removes the text and turns the error
                // display off. The field is read again and must still be bound.
                textInputLayout2.setErrorEnabled(show);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("cardNumberInputLayout");
            throw null;
        }
        // A layout that is not yet bound (null) raises Kotlin's uninitialized-property exception
        // instead of skipping the update.
        Intrinsics.throwUninitializedPropertyAccessException("cardNumberInputLayout");
        throw null;
    }
}

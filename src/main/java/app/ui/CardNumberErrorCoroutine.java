package app.ui;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import androidx.vectordrawable.graphics.drawable.g_2;

import collections.CollectionUtils;
import app.common.CommonUtils;
import app.common2.FeatureFlags;
import coroutines.context.Continuation;
import core.Unit;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import ru.cyvezo.transport.R;
import scopes.CoroutineScope2;
import text.StringUtils;
import text.StringUtils2;

/**
 * Shows or hides the card-number error. The message is built even when hiding and then dropped.
 */
public final class CardNumberErrorCoroutine extends SuspendLambda implements Function2 {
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
        CoroutineScope2 coroutineScope = (CoroutineScope2) scope;
        Continuation continuation = (Continuation) completion;
        return ((CardNumberErrorCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        CardNumberFragment cardNumberFragment = this.fragment;
        // Reset on every run, whether the error is shown or hidden.
        cardNumberFragment.hasFocusRequest = false;
        List cardNumbers = FeatureFlags.getCardNumbers();
        String str;
        // With configured card numbers, the error lists them. With none, the generic empty-number
        // message is used.
        if (!cardNumbers.isEmpty()) {
            String string = cardNumberFragment.getString(R.string.numberLengthError);
            g_2.s(string, "getString(...)");
            // The numbers are joined with ", " and trimmed before the separators are rewritten.
            String joinedNumbers = StringUtils2.trim(CollectionUtils.joinToString(cardNumbers, ", ", null, null, null, 62)).toString();
            String orString = cardNumberFragment.getString(R.string.or);
            g_2.s(orString, "getString(...)");
            // the last separator is replaced with the localized "or"
            str = CommonUtils.formatChecked(new Object[]{StringUtils2.trim(StringUtils.replace(joinedNumbers, ",", StringUtils2.trim(orString).toString() + " ")).toString()}, 1, string, "format(...)");
        } else {
            str = cardNumberFragment.getString(R.string.numberEmptyError);
            g_2.q(str);
        }
        // A missing cardNumberInputLayout throws. It is checked again before the second use.
        TextInputLayout textInputLayout = cardNumberFragment.cardNumberInputLayout;
        if (textInputLayout != null) {
            boolean show = this.show;
            // Hiding sets the error text to null before the error is disabled, so no stale message
            // remains.
            if (!show) {
                str = null;
            }
            textInputLayout.setError(str);
            TextInputLayout textInputLayout2 = cardNumberFragment.cardNumberInputLayout;
            if (textInputLayout2 != null) {
                textInputLayout2.setErrorEnabled(show);
                return Unit.INSTANCE;
            }
            g_2.u0("cardNumberInputLayout");
            throw null;
        }
        g_2.u0("cardNumberInputLayout");
        throw null;
    }
}

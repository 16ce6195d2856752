/*
 * Handles the editor action on a code entry field for two confirmation screens, chosen by kind. A
 * kind of 0 means email change confirmation, and any other value means signup confirmation. For
 * action id 6, it reads the code from the screen's CodeInputView, launches the matching
 * verification coroutine in the view model's scope, and returns true to mark the action as
 * handled. Every other action returns false.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import app.events.ActionListener;
import kotlinx.coroutines.BuildersKt;
import ru.cyvezo.transport.fragment.EmailEditConfirmFragmentViewModel;
import ru.cyvezo.transport.fragment.SignupConfirmFragmentViewModel;
import ru.cyvezo.transport.utils.codeInputView.CodeInputView;

public final class EditorActionHandler implements ActionListener {
    public final int kind;
    public final Fragment fragment;

    /**
     * The fragment must match kind, because each branch casts it. A mismatch throws
     * ClassCastException when an action arrives.
     */
    public EditorActionHandler(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(int actionId) {
        switch (this.kind) {
            case 0:
                if (actionId == 6) {
                    EmailEditConfirmFragment emailEditConfirmFragment = (EmailEditConfirmFragment) this.fragment;
                    int flag = EmailEditConfirmFragment.defaultFlag;
                    EmailEditConfirmFragmentViewModel viewModel = emailEditConfirmFragment.getViewModel();
                    CodeInputView codeInputView = emailEditConfirmFragment.codeInputView;
                    if (codeInputView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codeInputView");
                        throw null;
                    }
                    String code = codeInputView.getCode();
                    // viewModelScope ties the request to the view model, so the request is
                    // cancelled when the view model is cleared rather than when the fragment's
                    // view goes away.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new VerifyCodeCoroutine(code, viewModel, null));
                    return true;
                }
                return false;
            default:
                if (actionId == 6) {
                    // Posts a MainScreenRunnable with argument 1 to the UI thread before the
                    // request starts. Failures here, such as requireActivity throwing on a
                    // detached fragment, are swallowed so the code is still sent.
                    try {
                        ((SignupConfirmFragment) this.fragment).requireActivity().runOnUiThread(new MainScreenRunnable((SignupConfirmFragment) this.fragment, 1));
                    } catch (Exception ignored) {
                    }
                    SignupConfirmFragment signupConfirmFragment = (SignupConfirmFragment) this.fragment;
                    int state = SignupConfirmFragment.DEFAULT_STATE;
                    SignupConfirmFragmentViewModel signupConfirmViewModel = signupConfirmFragment.getSignupConfirmViewModel();
                    CodeInputView codeInputView = signupConfirmFragment.codeInputView;
                    if (codeInputView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codeInputView");
                        throw null;
                    }
                    String code = codeInputView.getCode();
                    BuildersKt.launch(ViewModelKt.getViewModelScope(signupConfirmViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ConfirmSignupCodeCoroutine(code, signupConfirmViewModel, null));
                    return true;
                }
                return false;
        }
    }
}

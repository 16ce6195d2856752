/*
 * Reacts to edits in the email fields of EmailEditFragment, and mode picks which hook does the
 * work. With mode 0, afterTextChanged validates the edited text. With any other mode,
 * onTextChanged validates the fragment's emailEdit text and then asks the view model to check it
 * for a match. beforeTextChanged does nothing in either mode.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.fragment.EmailEditFragmentViewModel;

public final class EmailTextWatcher implements TextWatcher {
    /**
     * 0 selects the afterTextChanged path; every other value selects the onTextChanged path.
     */
    public final int mode;
    public final EmailEditFragment owner;

    public EmailTextWatcher(EmailEditFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0 -> {
                int i = EmailEditFragment.STATE_IDLE;
                // String.valueOf turns a null Editable into the text "null" rather than throwing.
                owner.getViewModel().validateEmail(String.valueOf(s));
            }
            default -> {
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                break;
            default:
                int i = EmailEditFragment.STATE_IDLE;
                EmailEditFragment emailEditFragment = (EmailEditFragment) this.owner;
                EmailEditFragmentViewModel emailViewModel = emailEditFragment.getViewModel();
                // The check uses the text held in emailEdit, not the CharSequence s passed to this
                // callback.
                AppCompatEditText emailEdit = emailEditFragment.emailEdit;
                // emailEdit is null until the fragment sets it up. In that case this throws an
                // UninitializedPropertyAccessException naming "editEmail".
                if (emailEdit == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editEmail");
                    throw null;
                }
                emailViewModel.validateEmail(String.valueOf(emailEdit.getText()));
                // Validation runs before the match check, and emailEdit is read again for the
                // second call.
                EmailEditFragmentViewModel viewModel = emailEditFragment.getViewModel();
                AppCompatEditText appCompatEditText = emailEditFragment.emailEdit;
                if (appCompatEditText != null) {
                    viewModel.checkEmailMatch(String.valueOf(appCompatEditText.getText()));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("editEmail");
                    throw null;
                }
        }
    }
}

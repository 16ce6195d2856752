/*
 * Text watcher for the two name fields of PersonalEditFragment that recalculates whether saving is
 * allowed on each text change. onTextChanged reads the current text of both the first-name and
 * last-name fields and passes it to the view model's updateSaveEnabled. As a result, the decision
 * always sees both names, not just the field that changed.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.fragment.PersonalEditFragmentViewModel;

public final class PersonalNameWatcher implements TextWatcher {
    /**
     * Both switch branches do the same thing, so the value given here does not change the
     * behaviour.
     */
    public final int action;
    public final PersonalEditFragment fragment;

    public PersonalNameWatcher(PersonalEditFragment personalEditFragment, int i) {
        this.action = i;
        this.fragment = personalEditFragment;
    }

    /**
     * Empty because all work happens in onTextChanged.
     */
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * The charSequence and position arguments are ignored; the text is read again from both
     * fields, which already hold the new content when this callback runs.
     */
    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int action = this.action;
        PersonalEditFragment personalEditFragment = this.fragment;
        switch (action) {
            case 0:
                int defaultIndex = PersonalEditFragment.DEFAULT_INDEX;
                PersonalEditFragmentViewModel personalEditViewModel = personalEditFragment.getPersonalEditViewModel();
                AppCompatEditText firstNameEdit = personalEditFragment.firstNameEdit;
                // Throws if the watcher fires before the fragment has assigned its edit fields.
                // The last-name field is checked only after the first-name text has been read.
                if (firstNameEdit == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editFirstName");
                    throw null;
                }
                // String.valueOf on a null Editable yields the text "null" rather than throwing.
                String firstName = String.valueOf(firstNameEdit.getText());
                AppCompatEditText lastNameEdit = personalEditFragment.lastNameEdit;
                if (lastNameEdit != null) {
                    personalEditViewModel.updateSaveEnabled(firstName, String.valueOf(lastNameEdit.getText()));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("editLastName");
                    throw null;
                }
            default:
                int index = PersonalEditFragment.DEFAULT_INDEX;
                PersonalEditFragmentViewModel viewModel = personalEditFragment.getPersonalEditViewModel();
                AppCompatEditText firstNameField = personalEditFragment.firstNameEdit;
                if (firstNameField == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editFirstName");
                    throw null;
                }
                String firstNameText = String.valueOf(firstNameField.getText());
                AppCompatEditText lastNameField = personalEditFragment.lastNameEdit;
                if (lastNameField != null) {
                    viewModel.updateSaveEnabled(firstNameText, String.valueOf(lastNameField.getText()));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("editLastName");
                    throw null;
                }
        }
    }
}

/*
 * One TextWatcher class serving two screens, chosen by kind. Kind 0 validates the email field of a
 * SignupEmailFragment after each edit and pushes the result into two live-data values of its view
 * model. Any other kind reformats the card number field of a VirtualCardBottomSheetFragment while
 * the user types. Each kind casts target to its own fragment type, so kind and fragment must match
 * or a ClassCastException is thrown.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Pattern;

import app.common2.SettingsStore2;
import ru.cyvezo.transport.fragment.SignupEmailFragmentViewModel;

public final class FieldTextWatcher implements TextWatcher {
   /**
    * 0 selects email validation; any other value selects card-number formatting.
    */
   public final int kind;
   public final Fragment target;

   public FieldTextWatcher(Fragment target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      switch (this.kind) {
      case 0: {
         SignupEmailFragment fragment = (SignupEmailFragment) this.target;
         SignupEmailFragmentViewModel model = fragment.getSignupViewModel();
         AppCompatEditText emailInput = fragment.emailInput;
         if (emailInput == null) {
            // Throws UninitializedPropertyAccessException when the fragment's email view has not
            // been bound yet.
            Intrinsics.throwUninitializedPropertyAccessException("editEmail");
            throw null;
         }

         String email = String.valueOf(emailInput.getText());
         MutableLiveData isSubscribed = model.isSubscribed;
         Pattern pattern = Patterns.EMAIL_ADDRESS;
         isSubscribed.setValue(!pattern.matcher(email).matches());
         SignupEmailFragmentViewModel model1 = fragment.getSignupViewModel();
         AppCompatEditText emailInput1 = fragment.emailInput;
         if (emailInput1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editEmail");
            throw null;
         }

         String email1 = String.valueOf(emailInput1.getText());
         // Receives the plain match result, so after each edit it always holds the opposite of
         // isSubscribed.
         model1.events.setValue(pattern.matcher(email1).matches());
         return;
      }
      default:
         return;
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
      switch (this.kind) {
      case 0:
         break;
      default:
         // Only formats once there are more than three characters. For example, "123" is left as
         // typed and "1234" is processed.
         if (sequence != null && sequence.length() != 0 && sequence.length() > 3) {
            VirtualCardBottomSheetFragment fragment = (VirtualCardBottomSheetFragment) this.target;
            TextView cardNumberView = fragment.cardNumberEditText;
            if (cardNumberView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
               throw null;
            }

            // The listener is detached before setText so that the programmatic change does not
            // re-enter onTextChanged and loop.
            cardNumberView.removeTextChangedListener(this);
            TextView cardNumberView1 = fragment.cardNumberEditText;
            if (cardNumberView1 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
               throw null;
            }

            String num = sequence.toString();
            Pattern pattern = Pattern.compile("\\s+");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            Intrinsics.checkNotNullParameter(num, "input");
            // Removes every whitespace run before abbreviate is applied. For example, "1234 5678"
            // becomes "12345678".
            String digits = pattern.matcher(num).replaceAll("");
            Intrinsics.checkNotNullExpressionValue(digits, "replaceAll(...)");
            cardNumberView1.setText(SettingsStore2.abbreviate(digits, false));
            TextInputEditText editText = fragment.cardNumberEditText;
            if (editText == null) {
               Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
               throw null;
            }

            CharSequence text = editText.getText();
            Intrinsics.checkNotNull(text);
            // Puts the caret at the end, because replacing the text moves the selection.
            editText.setSelection(text.length());
            TextView cardNumberView2 = fragment.cardNumberEditText;
            if (cardNumberView2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
               throw null;
            }

            // Reattaches the watcher, so the next user edit is formatted again.
            cardNumberView2.addTextChangedListener(this);
         }
         break;
      }
   }
}

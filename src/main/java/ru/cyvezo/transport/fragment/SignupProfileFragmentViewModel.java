package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.WorkersHolder;

public final class SignupProfileFragmentViewModel extends ViewModel {
    /**
     * The logo as the keyboard leaves room for it (KeyboardLayoutListener): its drawable, its
     * place from the top, its size ratio and its visibility. logoWidthPercent holds a dimen id.
     */
    public final MutableLiveData logoDrawable = new MutableLiveData(Integer.valueOf(R.drawable.logo_registration_big));
    public final MutableLiveData topSpaceRatio = new MutableLiveData(Float.valueOf(0.3f));
    public final MutableLiveData logoSizeRatio = new MutableLiveData(Float.valueOf(0.4f));
    public final MutableLiveData logoVisibility = new MutableLiveData(Integer.valueOf(0));

    public final MutableLiveData attempts;
    public final MutableLiveData logoRes;
    public final MutableLiveData logoWidth;
    public final MutableLiveData logoWidthPercent;
    public final MutableLiveData logoHeightPercent;

    // Trims the input and drops control (Cc), format (Cf) and other symbol (So) characters
    public final String filterSymbols(String str) {
        if (str.length() == 0) {
            return str;
        }
        char[] charArray = StringsKt.trim(str).toString().toCharArray();
        ArrayList arrayList = new ArrayList();
        for (char c : charArray) {
            int type = Character.getType(c);
            // 19, 6 and 28 are Character.SURROGATE, NON_SPACING_MARK and OTHER_SYMBOL. Chars are
            // checked one at a time, so both halves of a surrogate pair are dropped, removing any
            // character beyond U+FFFF. Combining accents are removed too.
            if (type != 19 && type != 6 && type != 28) {
                arrayList.add(Character.valueOf(c));
            }
        }
        return new String(CollectionsKt.toCharArray(arrayList));
    }

    public SignupProfileFragmentViewModel(WorkersHolder workersHolder) {
        this.attempts = new MutableLiveData(0);
        this.logoRes = new MutableLiveData(Integer.valueOf(R.drawable.logo_registration_big));
        this.logoWidth = new MutableLiveData(Integer.valueOf(R.dimen.signupBigLogoWidthPercent));
        this.logoWidthPercent = new MutableLiveData(Integer.valueOf(R.dimen.signupBigLogoWidthPercent));
        this.logoHeightPercent = new MutableLiveData(Float.valueOf(0.4f));
    }
}

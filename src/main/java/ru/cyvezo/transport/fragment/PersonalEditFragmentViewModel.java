/*
 * Backs the personal data edit form: saving starts TRUE, the two error flags and saveEnabled start
 * FALSE, and PersonalEditSaver is launched with this instance at construction. updateSaveEnabled
 * compares the entered values with those in SettingsStore, and stripInvalidChars cleans a field
 * the same way as the feedback form's helper.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import app.ui.PersonalEditSaverKt;

import app.common2.SettingsStore;
import app.common2.SettingsStore2;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.WorkersHolder;

public final class PersonalEditFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData saving;
    public final MutableLiveData profile;
    public final MutableLiveData nameError;
    public final MutableLiveData phoneError;
    public final MutableLiveData saveEnabled;

    public PersonalEditFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.saving = new MutableLiveData(Boolean.TRUE);
        this.profile = new MutableLiveData();
        Boolean bool = Boolean.FALSE;
        this.nameError = new MutableLiveData(bool);
        this.phoneError = new MutableLiveData(bool);
        this.saveEnabled = new MutableLiveData(bool);
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> PersonalEditSaverKt.PersonalEditSaver(scope, this, continuation), 3);
    }

    public final void updateSaveEnabled(String phone, String email) {
        MutableLiveData mutableLiveData = this.saveEnabled;
        SettingsStore2 settingsStore = SettingsStore.store;
        // With null-safe equality, saving is off only when phone equals getFirstName() and email
        // equals getLastName(); any difference turns it on. Example: stored "A" and "B" with
        // entries "A" and "C" gives TRUE.
        mutableLiveData.setValue(Boolean.valueOf((Intrinsics.areEqual(SettingsStore.getFirstName(), phone) && Intrinsics.areEqual(SettingsStore.getLastName(), email)) ? false : true));
    }

    public final String stripInvalidChars(String value) {
        // An empty value is returned as it is, while a value of only spaces trims to "" below.
        // Otherwise chars of types 19, 6 and 28 (surrogate, non-spacing mark, other symbol) are
        // dropped.
        if (value.length() == 0) {
            return value;
        }
        char[] charArray = StringsKt.trim(value).toString().toCharArray();
        ArrayList arrayList = new ArrayList();
        for (char c : charArray) {
            int type = Character.getType(c);
            if (type != 19 && type != 6 && type != 28) {
                arrayList.add(Character.valueOf(c));
            }
        }
        return new String(CollectionsKt.toCharArray(arrayList));
    }
}

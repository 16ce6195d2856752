package com.google.android.material.datepicker;

import android.view.View;

import app.ui.AmountFragment;
import app.ui.FormEditorActionListener;
import app.ui.PersonalEditFragment;
import app.ui.adapters.VirtualCardAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click listeners of several screens merged into one class by R8; kind picks the body and target
 * is the screen or adapter the lambda captured.
 *
 * Kinds and their call sites:
 * 4  CardViewHolder3 "add virtual card" button: the adapter's onNewCardClick
 * 5  VirtualCardViewHolder addCard2 (VirtualCardHomeAdapter): no body in the tree
 * 6  AmountFragment "next" button: accepts the amount as the keyboard's done action does
 * 13 PersonalEditFragment save button: saves the names as the keyboard's done action does
 * 23 VirtualCardRestoreMessageFragment createCardButton: no body in the tree
 * 24 VirtualCardsFragment (VirtualCardFragment.2.kt) full-mode menu icon: no body in the tree
 */
public final class e_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public e_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4: {
                // Same as the adapter's own new-card row: the screen's onNewCardClick gets Unit.
                Object callback = ((VirtualCardAdapter) target).onNewCardClick;
                if (callback != null) {
                    ((Function1) callback).invoke(Unit.INSTANCE);
                }
                return;
            }
            case 5:
                // VirtualCardViewHolder.addCard2: VirtualCardHomeAdapter is missing, so its new-card action is unknown.
                return;
            case 6: {
                // The button runs the same code as the done key of the amount field (actionId 6).
                AmountFragment fragment = (AmountFragment) target;
                new FormEditorActionListener(fragment, 0).onEditorAction(fragment.amountEditText, 6, null);
                return;
            }
            case 13:
                // The save button runs the same code as the done key of the last-name field, which
                // cleans both names and calls the view model's save.
                new FormEditorActionListener((PersonalEditFragment) target, 4).onEditorAction(null, 6, null);
                return;
            case 23:
                // VirtualCardRestoreMessageFragment.createCardButton: what it starts is not in the tree.
                return;
            case 24:
                // VirtualCardsFragment (VirtualCardFragment.2.kt) fullmodeIconMenu action view: not in the tree.
                return;
            default:
                return;
        }
    }
}

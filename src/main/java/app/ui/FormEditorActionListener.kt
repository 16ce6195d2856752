/*
 * Routes the done action of an edit field to one of eight screens. The constructor's kind picks
 * which fragment type host is cast to. Each branch cleans the entered text, writes it back into
 * the fields, and then hands it to that screen's view model, activity, listener or parent
 * fragment. Several branches first hide the soft keyboard and swallow any failure in doing so, so
 * a missing focused view never stops the submission. Kinds 0 and 1 keep a flag on their fragment
 * to ignore repeated presses, while the other branches act on every done press. Only the kind 0
 * branch returns true; every other path returns false, so the field's default handling still runs.
 */
package app.ui

import app.ui2.SignupFragment
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.common2.FeatureFlags
import app.ui2.TransportCardFragment
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

// Handles the "done" IME action (6) of the edit fields of several screens; `kind` selects the screen.
class FormEditorActionListener(
    val host: Fragment,
    val kind: Int,
) : TextView.OnEditorActionListener {

    /**
     * The result tells the framework whether the event was consumed. If host's class does not
     * match the branch chosen by kind, the first cast of that branch throws a ClassCastException.
     * Kinds above 6, and negative kinds, all fall to the last branch.
     */
    override fun onEditorAction(textView: TextView?, i2: Int, keyEvent: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val amountFragment = host as AmountFragment
                // Actions other than done, and presses that arrive while an earlier one is still
                // marked in progress, are passed on untouched. The flag is set before any work and
                // is cleared only when the amount is rejected, so a valid amount leaves it set.
                if (i2 != 6 || amountFragment.contextReady) {
                    return false
                }
                amountFragment.contextReady = true
                var strV = amountFragment.amountEditText.text.toString()
                try {
                    val systemService = amountFragment.requireActivity().getSystemService("input_method")
                    val inputMethodManager = systemService as InputMethodManager
                    // currentFocus may be null, and then the !! throws; the catch below discards
                    // that, so the amount is still processed.
                    val currentFocus = amountFragment.requireActivity().currentFocus
                    inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                } catch (unused: Exception) {
                }
                // Turns "rubles.kopecks" into a whole number of hundredths
                val i3 = try {
                    // Worked cases: "12.5" gives fraction "50" and whole "12", so 1250. "12.345"
                    // is first cut to "12.34", giving 1234. "12." keeps fraction "00", giving
                    // 1200. ".5" has the dot at index 0, so the whole part becomes "0" and "050"
                    // parses to 50. "12" has no dot and gives 1200.
                    var str = "00"
                    if (strV.contains(".")) {
                        if (strV.indexOf(".") < strV.length - 1) {
                            if (strV.indexOf(".") < strV.length - 3) {
                                strV = strV.substring(0, strV.indexOf(".") + 3)
                            }
                            str = strV.substring(strV.indexOf(".") + 1)
                            if (str.length > 2) {
                                str = str.substring(0, 2)
                            } else if (str.length == 1) {
                                str = str + "0"
                            }
                        }
                        if (strV.indexOf(".") > 0) {
                            strV = strV.substring(0, strV.indexOf("."))
                        } else {
                            strV = "0"
                        }
                    }
                    // An empty field becomes "00", which parses to 0. Letters, or a value beyond
                    // the Int range, make parseInt throw, and the catch treats that like an amount
                    // below the minimum.
                    val parsed = Integer.parseInt(strV + str)
                    // An amount under the fragment's minimum clears the flag, so the user can
                    // correct it and press done again; the press is still reported as consumed.
                    if (parsed < amountFragment.minAmount) {
                        amountFragment.contextReady = false
                        return true
                    }
                    parsed
                } catch (unused: Exception) {
                    amountFragment.contextReady = false
                    return true
                }
                // Only a parsed amount at or above the minimum reaches the shared view model.
                amountFragment.sharedCardInfoViewModel.amount = i3
                // When online, the hosting activity must be a FastPayActivity. When offline, the
                // fragment must sit inside a TransportCardFragment. Otherwise the cast throws.
                if (App.isOnline) {
                    val fastPayActivity = amountFragment.activity as FastPayActivity
                    fastPayActivity.checkCardAndLoad(false)
                } else {
                    val transportCardFragment = amountFragment.requireParentFragment() as TransportCardFragment
                    transportCardFragment.checkNfcAndStart(false)
                }
                return true
            }
            1 -> {
                val cardSearchFragment = host as CardNumberFragment
                // As in kind 0, the flag is raised here and is not lowered anywhere in this
                // branch, so later done presses on the same fragment return false at once.
                if (i2 != 6 || cardSearchFragment.hasFocusRequest) {
                    return false
                }
                cardSearchFragment.hasFocusRequest = true
                // cardNumbers is a collection of allowed digit counts, and an empty collection
                // accepts any length. Spaces are removed before counting, so "1234 5678" counts as
                // 8.
                val cardNumbers = FeatureFlags.getCardNumbers()
                if (cardNumbers.isEmpty() || cardSearchFragment.cardNumberEditText.text.toString().length == 0 || cardNumbers.contains(Pattern.compile("\\s+").matcher(cardSearchFragment.cardNumberEditText.text.toString()).replaceAll("").length)) {
                    // An empty field passes the outer check but fails this one. So both an empty
                    // field and a length not in the list end at loading = true below.
                    if (cardSearchFragment.cardNumberEditText.text.toString().length != 0) {
                        cardSearchFragment.loading = false
                        val cardNumber = Pattern.compile("\\s+").matcher(cardSearchFragment.cardNumberEditText.text.toString()).replaceAll("")
                        var favoriteCardItem: FavoriteCardItem? = null
                        // The loop does not break, so if several favourites share the number, the
                        // last one is used. Entries that are not FavoriteCardItem are skipped.
                        for (next in cardSearchFragment.cardList) {
                            if (next !is FavoriteCardItem) continue
                            if (next.number == cardNumber) {
                                favoriteCardItem = next
                            }
                        }
                        if (favoriteCardItem != null) {
                            cardSearchFragment.sharedCardInfoViewModel.reset()
                            // An active virtual card with a non-empty vid is topped up directly.
                            // An active card without a vid, or any inactive card, is loaded by
                            // number instead.
                            if (cardSearchFragment.virtualCardViewModel.isCardActive(favoriteCardItem.number)) {
                                val vid = cardSearchFragment.virtualCardViewModel.findVidByNumber(favoriteCardItem.number)
                                if (vid != null && vid.length != 0) {
                                    cardSearchFragment.virtualCardViewModel.topUpCard(cardSearchFragment.requireActivity(), vid)
                                } else {
                                    cardSearchFragment.cardNumberViewModel.loadCard(favoriteCardItem.number)
                                }
                            } else {
                                cardSearchFragment.cardNumberViewModel.loadCard(favoriteCardItem.number)
                            }
                        } else {
                            // A number typed by hand follows the same rules as a saved favourite,
                            // keyed on the text with spaces removed.
                            cardSearchFragment.sharedCardInfoViewModel.reset()
                            if (cardSearchFragment.virtualCardViewModel.isCardActive(cardNumber)) {
                                val vid2 = cardSearchFragment.virtualCardViewModel.findVidByNumber(cardNumber)
                                if (vid2 != null && vid2.length != 0) {
                                    cardSearchFragment.virtualCardViewModel.topUpCard(cardSearchFragment.requireActivity(), vid2)
                                } else {
                                    cardSearchFragment.cardNumberViewModel.loadCard(cardNumber)
                                }
                            } else {
                                cardSearchFragment.cardNumberViewModel.loadCard(cardNumber)
                            }
                        }
                        return false
                    }
                }
                cardSearchFragment.loading = true
                return false
            }
            2 -> {
                val emailEditFragment = host as EmailEditFragment
                if (i2 == 6) {
                    // The address is lowercased with the root locale and stripped, then written
                    // back. checkEmail then reads the field, so it sees the rewritten text.
                    emailEditFragment.editEmail.setText(emailEditFragment.viewModel.stripInvalidChars(emailEditFragment.editEmail.text.toString().lowercase(Locale.ROOT)))
                    try {
                        val systemService2 = emailEditFragment.requireActivity().getSystemService("input_method")
                        val inputMethodManager2 = systemService2 as InputMethodManager
                        val currentFocus2 = emailEditFragment.requireActivity().currentFocus
                        // As in the other branches, a null focused view makes the !! throw, and
                        // the catch lets checkEmail still run.
                        inputMethodManager2.hideSoftInputFromWindow(currentFocus2!!.windowToken, 0)
                    } catch (unused4: Exception) {
                    }
                    val emailEditViewModel = emailEditFragment.viewModel
                    val strValueOf = emailEditFragment.editEmail.text.toString()
                    emailEditViewModel.checkEmail(strValueOf)
                }
                return false
            }
            3 -> {
                val favoriteCardDialogFragment = host as AddCardDialogFragment
                if (i2 == 6) {
                    // The name is trimmed and written back first, so the emptiness check below
                    // treats a name of only spaces as empty.
                    favoriteCardDialogFragment.cardNameEditText.setText(favoriteCardDialogFragment.cardNameEditText.text.toString().trim())
                    if (favoriteCardDialogFragment.cardNameEditText.text.toString().length != 0) {
                        val charArray = favoriteCardDialogFragment.cardNameEditText.text.toString().toCharArray()
                        val arrayList = ArrayList<Char>()
                        // Drops surrogates, non-spacing marks and other symbols (emoji)
                        for (c2 in charArray) {
                            // Filtering works on UTF-16 units, so each half of a surrogate pair is
                            // dropped on its own. A name that becomes empty this way is still
                            // written back as an empty string.
                            val type = Character.getType(c2)
                            if (type != 19 && type != 6 && type != 28) {
                                arrayList.add(c2)
                            }
                        }
                        favoriteCardDialogFragment.cardNameEditText.setText(String(arrayList.toCharArray()))
                    }
                    val collection2 = favoriteCardDialogFragment.colors
                    // colors is tested the same way as the allowed lengths in kind 1: it must be
                    // null or empty, or it must contain the digit count of the card number with
                    // spaces removed. An empty number field fails the inner check.
                    if (collection2.isNullOrEmpty() || favoriteCardDialogFragment.cardNumberEditText.text.toString().length == 0 || collection2.contains(Pattern.compile("\\s+").matcher(favoriteCardDialogFragment.cardNumberEditText.text.toString()).replaceAll("").length)) {
                        if (favoriteCardDialogFragment.cardNumberEditText.text.toString().length != 0) {
                            // In edit mode, a number already in the list is accepted. When adding,
                            // a duplicate number falls through to the failure call below.
                            if (favoriteCardDialogFragment.isEdit || !favoriteCardDialogFragment.containsCardNumber(Pattern.compile("\\s+").matcher(favoriteCardDialogFragment.cardNumberEditText.text.toString()).replaceAll(""))) {
                                favoriteCardDialogFragment.requireActivity().runOnUiThread(com.google.android.material.internal.b_2(2, favoriteCardDialogFragment, false))
                                val function1 = favoriteCardDialogFragment.cardListener
                                if (function1 != null) {
                                    val strReplaceAll = Pattern.compile("\\s+").matcher(favoriteCardDialogFragment.cardNumberEditText.text.toString()).replaceAll("")
                                    val strP1 = favoriteCardDialogFragment.cardName
                                    // The name sent is the field text when the field is filled. It
                                    // is an empty string when the field is empty but the dialog
                                    // had a cardName, and null when both are empty. For example,
                                    // clearing "Work" sends "", not null.
                                    val str3 = if (favoriteCardDialogFragment.cardNameEditText.text.toString().length != 0 || (strP1 != null && strP1.length != 0)) favoriteCardDialogFragment.cardNameEditText.text.toString() else null
                                    function1.invoke(FavoriteCardItem(strReplaceAll, str3, favoriteCardDialogFragment.selectedColor))
                                }
                                // On success the dialog is dismissed and the method returns, so it
                                // never reaches the call with true below.
                                favoriteCardDialogFragment.dismiss()
                                return false
                            }
                        }
                    }
                    // This line is reached for an empty number, a length not allowed by colors, or
                    // a duplicate number while adding; the success path passes false to the same
                    // call instead.
                    favoriteCardDialogFragment.requireActivity().runOnUiThread(com.google.android.material.internal.b_2(2, favoriteCardDialogFragment, true))
                }
                return false
            }
            4 -> {
                val personalEditFragment = host as PersonalEditFragment
                if (i2 == 6) {
                    // Both names are stripped and written back before saving, so save receives
                    // exactly what the fields now show.
                    personalEditFragment.editFirstName.setText(personalEditFragment.personalEditViewModel.stripInvalidChars(personalEditFragment.editFirstName.text.toString()))
                    personalEditFragment.editLastName.setText(personalEditFragment.personalEditViewModel.stripInvalidChars(personalEditFragment.editLastName.text.toString()))
                    try {
                        val systemService3 = personalEditFragment.requireActivity().getSystemService("input_method")
                        val inputMethodManager3 = systemService3 as InputMethodManager
                        val currentFocus3 = personalEditFragment.requireActivity().currentFocus
                        inputMethodManager3.hideSoftInputFromWindow(currentFocus3!!.windowToken, 0)
                    } catch (unused5: Exception) {
                    }
                    val personalEditViewModel = personalEditFragment.personalEditViewModel
                    val strValueOf3 = personalEditFragment.editFirstName.text.toString()
                    val strValueOf4 = personalEditFragment.editLastName.text.toString()
                    // The save runs even if hiding the keyboard failed, because that failure is
                    // swallowed above.
                    personalEditViewModel.save(strValueOf3, strValueOf4)
                }
                return false
            }
            5 -> {
                val signupEmailFragment = host as SignupEmailFragment
                if (i2 == 6) {
                    try {
                        val systemService4 = signupEmailFragment.requireActivity().getSystemService("input_method")
                        val inputMethodManager4 = systemService4 as InputMethodManager
                        val currentFocus4 = signupEmailFragment.requireActivity().currentFocus
                        inputMethodManager4.hideSoftInputFromWindow(currentFocus4!!.windowToken, 0)
                    } catch (unused6: Exception) {
                    }
                    // The observer of an earlier press is removed before a new one is
                    // registered, tied to the view lifecycle.
                    signupEmailFragment.signupViewModel.isSubscribed.removeObservers(signupEmailFragment.viewLifecycleOwner)
                    signupEmailFragment.signupViewModel.isSubscribed.observe(signupEmailFragment.viewLifecycleOwner, SignupObserver(signupEmailFragment, 12))
                    val signupViewModel = signupEmailFragment.signupViewModel
                    // The email is read from the view that raised the action, not from a named
                    // field of the fragment, so this branch needs that argument to be non-null.
                    val strValueOf5 = textView!!.text.toString()
                    signupViewModel.checkEmail(strValueOf5)
                }
                return false
            }
            6 -> {
                val signupFragment = host as SignupFragment
                if (i2 == 6) {
                    // saveProfileName runs in the fragment's lifecycleScope, so it is cancelled if
                    // the fragment is destroyed. False is returned at once, without waiting for
                    // it.
                    signupFragment.lifecycleScope.launch {
                        signupFragment.saveProfileName()
                    }
                }
                return false
            }
            else -> {
                val virtualCardBottomSheetFragment = host as VirtualCardBottomSheetFragment
                if (i2 == 6) {
                    // The name gets the same trimming and character filtering as in kind 3.
                    virtualCardBottomSheetFragment.cardNameEditText.setText(virtualCardBottomSheetFragment.cardNameEditText.text.toString().trim())
                    if (virtualCardBottomSheetFragment.cardNameEditText.text.toString().length != 0) {
                        val charArray2 = virtualCardBottomSheetFragment.cardNameEditText.text.toString().toCharArray()
                        val arrayList2 = ArrayList<Char>()
                        // Drops surrogates, non-spacing marks and other symbols (emoji)
                        for (c3 in charArray2) {
                            val type2 = Character.getType(c3)
                            if (type2 != 19 && type2 != 6 && type2 != 28) {
                                arrayList2.add(c3)
                            }
                        }
                        virtualCardBottomSheetFragment.cardNameEditText.setText(String(arrayList2.toCharArray()))
                    }
                    val function12 = virtualCardBottomSheetFragment.viewState
                    if (function12 != null) {
                        var valueOf = ""
                        val name = virtualCardBottomSheetFragment.cardInfo.name
                        if (virtualCardBottomSheetFragment.cardNameEditText.text.toString().length != 0 || (name != null && name.length != 0)) {
                            valueOf = virtualCardBottomSheetFragment.cardNameEditText.text.toString()
                        }
                        // The cleaned name and colorIndex are sent to viewState together with
                        // virtualCardId, as one Pair.
                        val virtualCardVisualInfo = VirtualCardVisualInfo(valueOf, virtualCardBottomSheetFragment.colorIndex)
                        function12.invoke(Pair(virtualCardBottomSheetFragment.virtualCardId, virtualCardVisualInfo))
                    }
                    // The sheet is dismissed on every done press, whether or not viewState is set.
                    virtualCardBottomSheetFragment.dismiss()
                }
                return false
            }
        }
    }
}

// FrameworkSQLiteDatabase is internal to sqlite-framework in Kotlin terms; its JVM class is public.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.compat.shim

import android.content.ContentValues
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.method.TransformationMethod
import android.view.inputmethod.InputConnection
import androidx.core.widget.NestedScrollView
import androidx.emoji2.text.EmojiSpan
import androidx.lifecycle.SavedStateHandle
import androidx.room.migration.AutoMigrationSpec as MigrationSpec
import app.flow.ComponentHolder
import androidx.paging.LoadStates
import androidx.paging.LoadType
import paging.PageEvent
import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import kotlin.math.max
import kotlin.math.min

open class CompatHelper : MigrationSpec {

    fun b() {}

    fun c(code: Int, data: Any?) {}

    /**
     * Runs after the auto-migration, in two steps whose order matters: first, periodic rows that
     * were already enqueued get period_count 1; then periodic rows never enqueued get the current
     * time. If the steps were swapped, the freshly stamped rows would also match the first
     * statement's last_enqueue_time <> 0 condition and get period_count 1.
     */
    override fun onPostMigrate(db: SqlDatabase) {
        db.execSQL("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0")
        val values = ContentValues(1)
        values.put("last_enqueue_time", System.currentTimeMillis())
        // The where clause in the file-level extension has no placeholders, so the argument array
        // is empty; the two-argument call resolves to that extension because the member update
        // takes five parameters.
        db.update(values, arrayOf<Any?>())
    }

    fun e(view: NestedScrollView) {}

    /**
     * Default returns the same array untouched, so a subclass that does not override it adds no
     * filters.
     */
    open fun getFilters(filters: Array<InputFilter>): Array<InputFilter> = filters

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? =
        // 64 is PackageManager.GET_SIGNATURES
        manager.getPackageInfo(packageName, 64).signatures

    open fun update() {}

    open fun isEnabled(): Boolean = false

    open fun isActive(): Boolean = false

    open fun setAllCaps(allCaps: Boolean) {}

    open fun setEnabled(enabled: Boolean) {}

    open fun setActive(active: Boolean) {}

    open fun setVisible(visible: Boolean) {}

    open fun reset() {}

    /**
     * Pass-through default: a null method stays null.
     */
    open fun wrapTransformationMethod(method: TransformationMethod?): TransformationMethod? = method

    companion object {
        /**
         * Exposed to Java as a static field; nothing in this file assigns it, so it stays null
         * until some caller sets it.
         */
        @JvmField
        var instance: CompatHelper? = null

        /**
         * Always builds a REFRESH event, whatever the arguments, passing the data, placeholder
         * counts and both load-state sets on in order.
         */
        @JvmStatic
        fun pageEffect(
            data: List<*>,
            itemsBefore: Int,
            itemsAfter: Int,
            sourceLoadStates: LoadStates,
            mediatorLoadStates: LoadStates?
        ): PageEvent =
            PageEvent(LoadType.REFRESH, data, itemsBefore, itemsAfter, sourceLoadStates, mediatorLoadStates)

        /**
         * Bounds are checked before order, so start -1 and end -5 with size 5 throws
         * IndexOutOfBoundsException, not IllegalArgumentException. start 3, end 2, size 5 throws
         * IllegalArgumentException. start equal to end (an empty range) and end equal to size are
         * both accepted.
         */
        @JvmStatic
        fun checkRange(start: Int, end: Int, size: Int) {
            if (start < 0 || end > size) {
                throw IndexOutOfBoundsException("fromIndex: $start, toIndex: $end, size: $size")
            }
            if (start > end) {
                throw IllegalArgumentException("fromIndex: $start > toIndex: $end")
            }
        }

        /**
         * Accepts two saved formats: a non-null outer bundle holding parallel "keys" and "values"
         * lists, or else a flat bundle copied key by key. When both bundles are null, the handle
         * is empty.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun restoreState(outerSavedState: Bundle?, restoredState: Bundle?): SavedStateHandle {
            return if (outerSavedState == null) {
                if (restoredState == null) {
                    SavedStateHandle()
                } else {
                    // The flat bundle is copied into a HashMap, so key order is not kept.
                    val map = HashMap<String, Any?>()
                    for (key in restoredState.keySet()) {
                        map[key] = restoredState.get(key)
                    }
                    SavedStateHandle(map)
                }
            } else {
                // The class loader is set before the lists are read, so Parcelable values of the
                // app's own classes can be unmarshalled.
                val classLoader = SavedStateHandle::class.java.classLoader!!
                outerSavedState.classLoader = classLoader
                val keys: ArrayList<*>? = outerSavedState.getParcelableArrayList<Parcelable>("keys")
                val values: ArrayList<*>? = outerSavedState.getParcelableArrayList<Parcelable>("values")
                // A missing list, or lists of unequal length, cannot be paired into entries, so
                // this is treated as a corrupt bundle.
                if (keys == null || values == null || keys.size != values.size) {
                    throw IllegalStateException("Invalid bundle passed as restored state")
                }

                // A LinkedHashMap keeps the order of the keys list; if a key repeats, the later
                // value wins.
                val savedState = LinkedHashMap<String, Any?>()
                val size = keys.size
                for (i in 0 until size) {
                    // A key that is not a String throws ClassCastException here.
                    val key = keys[i] as String
                    savedState[key] = values[i]
                }

                SavedStateHandle(savedState)
            }
        }

        /**
         * Returns true if [current] equals [other], either directly or after removing one pair
         * of parentheses that wraps the whole of [current] and trimming the content.
         */
        @JvmStatic
        fun matchesParenthesized(current: String, other: String?): Boolean {
            if (current == other) {
                return true
            }
            // Only reached when the strings differ, so an empty current cannot hold a wrapping
            // pair.
            if (current.isEmpty()) {
                return false
            }
            var openCount = 0
            // Example: current "(abc)" and other "abc". Index 0 is '(', the count goes to 1, and
            // the ')' at index 4 brings it back to 0 at the last index. The substring "abc" then
            // equals other, giving true. For "(a)(b)", the count reaches 0 at index 2, which is
            // not the last index, so the result is false.
            current.forEachIndexed { index, c ->
                if (index == 0 && c != '(') {
                    return false
                }
                if (c == '(') {
                    openCount++
                } else if (c == ')') {
                    openCount--
                    // the opening parenthesis must only be closed by the last character
                    if (openCount == 0 && index != current.length - 1) {
                        return false
                    }
                }
            }
            // A count other than 0 means unbalanced input such as "(a", which gives false. Only
            // the outer pair is removed and only current is trimmed, so "((a))" matches "(a)" but
            // not "a".
            if (openCount == 0) {
                return current.substring(1, current.length - 1).trim() == other
            }
            return false
        }

        /**
         * For table "user" and type "INSERT" this yields
         * room_table_modification_trigger_user_INSERT wrapped in backticks, so it can be used as a
         * quoted SQL identifier.
         */
        @JvmStatic
        fun triggerName(tableName: String, triggerType: String): String =
            "`${"room_table_modification_trigger_${tableName}_$triggerType"}`"

        @JvmStatic
        fun getOrCreateStatement(
            statementCacheInLocalThread: ComponentHolder,
            database: SQLiteDatabase
        ): SqlDatabase {
            // A cached wrapper is reused only when it wraps this same database; otherwise a new
            // one replaces it, so later calls for this database get the cached one. A value of
            // another type in the holder would throw ClassCastException here.
            var statement = statementCacheInLocalThread.value as FrameworkSQLiteDatabase?
            if (statement == null || !statement.isDelegate(database)) {
                statement = FrameworkSQLiteDatabase(database)
                statementCacheInLocalThread.value = statement
            }
            return statement
        }

        /**
         * Deletes only when the cursor is collapsed and the range around it overlaps at least one
         * EmojiSpan. In that case the range is widened to cover every such span whole and true is
         * returned; otherwise the text is left untouched and false is returned.
         */
        @JvmStatic
        fun deleteSurroundingCodePoints(
            inputConnection: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            // Bail out early if inputs are invalid or there is no editable or connection to operate on
            if (editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1) {
                // No selection is set, bail out early
                return false
            }
            // invalid or composition selection, don't support deleting
            if (selectionStart != selectionEnd) return false
            var surroundingStart: Int
            var surroundingEnd: Int
            // Counting code points lets a surrogate pair count as one. In "a😀b" with the cursor at
            // 3 and beforeLength 1, the start walks back two chars to 1.
            if (inCodePoints) {
                surroundingStart = findNextCodePointCountReverse(
                    editable,
                    selectionStart,
                    max(beforeLength, 0)
                )
                surroundingEnd = findNextCodePoint(
                    editable,
                    selectionEnd, max(afterLength, 0)
                )
                if (surroundingStart == -1 || surroundingEnd == -1) {
                    // Either start or end ends inside a broken surrogate pair, bail out
                    return false
                }
            } else {
                // Counting chars, clamped to the text: with the cursor at 2 and beforeLength 5,
                // the start becomes 0.
                surroundingStart = max(selectionStart - beforeLength, 0)
                surroundingEnd = min(selectionEnd + afterLength, editable.length)
            }

            // Span lookup returns the spans that overlap the range, including ones that reach past
            // either end.
            val emojiEditableSpans = editable.getSpans(
                surroundingStart,
                surroundingEnd,
                EmojiSpan::class.java
            )

            if (emojiEditableSpans != null && emojiEditableSpans.isNotEmpty()) {
                for (i in emojiEditableSpans.indices) {
                    val spanStart = editable.getSpanStart(emojiEditableSpans[i])
                    val spanEnd = editable.getSpanEnd(emojiEditableSpans[i])
                    // The range is widened so no emoji span is cut partway. For a range of [3,4)
                    // and a span of [1,4), the start becomes 1.
                    surroundingStart = min(spanStart, surroundingStart)
                    surroundingEnd = max(spanEnd, surroundingEnd)
                }

                val start = max(surroundingStart, 0)
                val end = min(surroundingEnd, editable.length)

                // The delete runs inside a batch edit, so the connection sees it as one grouped
                // change.
                inputConnection.beginBatchEdit()
                editable.delete(start, end)
                inputConnection.endBatchEdit()
                return true
            }

            return false
        }

        // Walks back numCodePoints code points from the given index; -1 on invalid input or a broken surrogate pair.
        private fun findNextCodePointCountReverse(text: CharSequence, from: Int, numCodePoints: Int): Int {
            // Rejects a start index outside [0, length] or a negative count, which the caller
            // reads as a reason to bail out.
            val length = text.length
            if (from < 0 || length < from || numCodePoints < 0) {
                return -1
            }
            var remaining = numCodePoints
            var start = from
            var waitingHighSurrogate = false
            while (true) {
                if (remaining == 0) {
                    return start
                }
                // Moves one char left per step. Reaching the text start with code points still to
                // count returns 0 (clamped), unless half a pair has been read.
                start--
                if (start < 0) {
                    return if (waitingHighSurrogate) -1 else 0
                }
                val c = text[start]
                if (waitingHighSurrogate) {
                    if (!Character.isHighSurrogate(c)) {
                        return -1
                    }
                    waitingHighSurrogate = false
                    remaining--
                } else if (!Character.isSurrogate(c)) {
                    remaining--
                } else if (Character.isHighSurrogate(c)) {
                    return -1
                } else {
                    // A low surrogate counts only once its high surrogate is found on the next
                    // step. From 3 in "a😀", one code point returns 1.
                    waitingHighSurrogate = true
                }
            }
        }

        // Walks forward numCodePoints code points from the given index; -1 on invalid input or a broken surrogate pair.
        private fun findNextCodePoint(text: CharSequence, from: Int, numCodePoints: Int): Int {
            val length = text.length
            if (from < 0 || length < from || numCodePoints < 0) {
                return -1
            }
            var remaining = numCodePoints
            var end = from
            var waitingLowSurrogate = false
            while (true) {
                // Moves one char right per step. Running out of text returns length, unless a low
                // surrogate is still owed. From 0 in "😀a", one code point returns 2.
                if (remaining == 0) {
                    return end
                }
                if (end >= length) {
                    return if (waitingLowSurrogate) -1 else length
                }
                val c = text[end]
                if (waitingLowSurrogate) {
                    if (!Character.isLowSurrogate(c)) {
                        return -1
                    }
                    waitingLowSurrogate = false
                    remaining--
                    end++
                } else if (!Character.isSurrogate(c)) {
                    remaining--
                    end++
                } else if (Character.isLowSurrogate(c)) {
                    // A low surrogate with no preceding high surrogate means the start index
                    // splits a pair, so the result is -1.
                    return -1
                } else {
                    end++
                    waitingLowSurrogate = true
                }
            }
        }
    }
}

/**
 * The update of onPostMigrate (R8 outlined it with its table and clause): periodic work that was
 * never enqueued gets the current time as its last enqueue time.
 */
private fun SqlDatabase.update(values: ContentValues, whereArgs: Array<Any?>): Int =
    update(
        "WorkSpec",
        SQLiteDatabase.CONFLICT_ABORT,
        values,
        "last_enqueue_time = 0 AND interval_duration <> 0",
        whereArgs
    )

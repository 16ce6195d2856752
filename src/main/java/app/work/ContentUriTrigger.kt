/*
 * Describes a content URI, together with a flag for whether its descendants count. Equality and
 * hashing use both fields.
 */
package app.work

import android.net.Uri

class ContentUriTrigger(
    val uri: Uri,
    val forDescendants: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison, so a subclass instance never equals a plain ContentUriTrigger.
        if (ContentUriTrigger::class.java != other?.javaClass) return false
        other as ContentUriTrigger
        if (uri != other.uri) return false
        return forDescendants == other.forDescendants
    }

    override fun hashCode(): Int = uri.hashCode() * 31 + forDescendants.hashCode()
}

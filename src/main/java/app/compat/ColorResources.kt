package app.compat

import android.content.Context
import androidx.core.content.ContextCompat

/** Colour resources read the same way on every API level (ContextCompat). */
object ColorResources {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}

package colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.appcompat.content.res.AppCompatResources

/** Loads a colour state list resource, also from app-compat's attribute-based colours. */
object ColorLoader {
    @JvmStatic
    fun load(context: Context, resourceId: Int): ColorStateList? = AppCompatResources.getColorStateList(context, resourceId)
}

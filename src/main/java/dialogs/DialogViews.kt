package dialogs

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.context.DisplayUtils

/**
 * Content views for dialogs built in code.
 */
object DialogViews {

    /**
     * A message block for a confirmation dialog: a header row with the icon (left out when null)
     * and the title in bold, then the message text under it.
     */
    @JvmStatic
    fun messageView(context: Context, icon: Drawable?, title: CharSequence, message: CharSequence): View {
        val padding = DisplayUtils.getDpPixels(16f).toInt()
        val gap = DisplayUtils.getDpPixels(8f).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }

        val header = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        if (icon != null) {
            val size = DisplayUtils.getDpPixels(24f).toInt()
            header.addView(ImageView(context).apply { setImageDrawable(icon) },
                LinearLayout.LayoutParams(size, size).apply { marginEnd = gap })
        }
        header.addView(TextView(context).apply {
            text = title
            setTypeface(typeface, Typeface.BOLD)
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(header, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        root.addView(TextView(context).apply { text = message },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .apply { topMargin = gap })
        return root
    }
}

package app.livetracking3

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.context.ResourceUtils
import app.graphics.ThemeColors
import com.dradenia.locus.api.livetracking.items.Room
import weltatra.android.locus.R

/**
 * One room strip below a live-tracking item: the room's name (the public group under its own
 * title) and its description, in bold accent colour while the item is being tracked, dimmed when
 * the item is disabled.
 */
class RoomStripHolder(
    @JvmField val view: View,
    @JvmField val room: Room,
    enabled: Boolean,
    isCurrentRunning: Boolean,
) {

    init {
        val name = if (room.roomId == 1L) {
            ResourceUtils.getStringRes(R.string.lt_public_group)
        } else {
            room.ownerName ?: ""
        }
        val text = SpannableStringBuilder(name)
        if (isCurrentRunning && text.isNotEmpty()) {
            text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(
                ForegroundColorSpan(ThemeColors.highlightColor), 0, text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val description = room.ownerEmail
        if (!description.isNullOrEmpty()) {
            text.append("\n").append(description)
        }

        val textView = view.findViewById<TextView>(R.id.tv_lt_item_bottom_message)
        textView.text = text
        textView.visibility = View.VISIBLE
        view.isEnabled = enabled
        view.alpha = if (enabled) 1.0f else 0.5f
    }
}

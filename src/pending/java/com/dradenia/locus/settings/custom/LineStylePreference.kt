/*
 * A preference that draws the current line style as a sample in its summary and takes an edited
 * style back through an activity-result event. Results arrive on the main thread and are accepted
 * only when they carry this instance's requestCode and RESULT_OK. The style is then decoded from
 * the EXTRA_STYLE bytes, stored under the preference key, shown in the summary and passed to
 * listeners.
 */
package com.dradenia.locus.settings.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import com.dradenia.android.library.core.settings.custom.PreferenceEx
import drawables.LineStyleDrawable
import events.ActivityResultEvent
import java.io.IOException
import linespan.LineStyleSpan
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.LineStyle
import o.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefhelpers.ClickListener
import prefstore.PreferenceSection
import prefsummary.SummaryUtils
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import viewutils.ViewAnimationUtils

class LineStylePreference(context: Context) : PreferenceEx(context, true) {

    var showPreview = true
    var lineStyle: LineStyle? = null

    /**
     * Random per instance, in the range 25000 to 44999, because Math.random is below 1 and 20000
     * times it truncates to at most 19999.
     */
    val requestCode = 25000 + (20000 * Math.random()).toInt()

    init {
        onPreferenceClickListener = ClickListener(this, 5)
    }

    /**
     * With no lineStyle, the builder stays empty and only the original summary is combined.
     */
    override fun formatSummary(sumOrig: CharSequence): CharSequence {
        val ssb = SpannableStringBuilder()
        // add line span
        lineStyle?.let { lineStyle ->
            // prepare line drawable
            val shape = LineStyleDrawable(lineStyle, false)
            shape.drawBorder = false
            // The sample is drawn as a 64 dp by 12 dp strip.
            shape.setBounds(0, 0, DensityUtils.dpToPx(64f).toInt(), DensityUtils.dpToPx(12f).toInt())
            ViewAnimationUtils.drawSpan(ssb, shape)
            // add descriptor for line
            LineStyleSpan(lineStyle).applyTo(ssb)
        }

        // add primary character to string
        return SummaryUtils.combine(ssb, sumOrig, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityResultEvent) {
        if (event.requestCode == requestCode && event.resultCode == Activity.RESULT_OK) {
            // read style returned by the edit dialog
            val data: Intent? = event.data
            // A missing extra, missing data or an IOException while reading all leave style null.
            val style: GeoDataStyle? = if (data != null && data.hasExtra("EXTRA_STYLE")) {
                try {
                    GeoDataStyle().apply {
                        read(data.getByteArrayExtra("EXTRA_STYLE")!!)
                    }
                } catch (e: IOException) {
                    Logger.error("LineStyleEditDialog", "getResultStyle($data)", null)
                    null
                }
            } else {
                null
            }
            // Returns early when no style was decoded, so a null result does not overwrite the
            // stored style or notify listeners.
            lineStyle = style?.lineStyle ?: return
            // update summary
            updateSummary()

            // store to primary settings
            PreferenceSection.prim.putBytes(key, lineStyle!!.asBytes)

            // notify listener
            notifyChanged(lineStyle)
        }
    }

    /**
     * Only refreshes the summary; defaultValue is ignored.
     */
    override fun onSetInitialValue(defaultValue: Any?) {
        updateSummary()
    }
}

/*
 * Reacts to text edits in one of three ways chosen by case: cases 0 and 1 parse an altitude from
 * an EditText and store it as the line style's "alt_man_min" or "alt_man_max" value, and any other
 * case attaches a fresh recommendation adapter to an AutoCompleteTextView. The captured localVar
 * and sel are cast to the types each case needs.
 */
package app.draw

import android.text.Editable
import android.view.KeyEvent
import android.widget.AutoCompleteTextView
import android.widget.EditText
import app.context.FormatUtils
import app.events.ValueConverter
import app.recommend.RecommendItem
import app.recommend.RecommendAppAdapter
import app.ui4.NoOpTextWatcher
import com.dradenia.locus.basic.features.recommendApp.RecommendAppActivity
import java.util.Locale

class TextWatcherHandler(
    val localVar: KeyEvent.Callback,
    val sel: Any?,
    val case: Int,
) : NoOpTextWatcher {

    override fun afterTextChanged(s: Editable) {
        when (case) {

            0 -> {
                val editText = localVar as EditText
                val lineStyleEditDialog = sel as LineStyleEditDialog
                // Parses the field with altitude units and a ValueConverter(5) check; a result of
                // 0.0 stores null for the key, while for example 1500.0 is stored as "1500.0".
                val value = FormatUtils.getValidatedDouble(editText, FormatUtils.altitudeUnits, ValueConverter(5) as (Double) -> Boolean)
                val lineStyle = lineStyleEditDialog.lineStyle!!
                when (value) {
                    0.0 -> lineStyle.b("alt_man_min", null)
                    else -> lineStyle.b("alt_man_min", value.toString())
                }
            }
            1 -> {
                val altMin = localVar as EditText
                val sel_elem = sel as LineStyleEditDialog

                // Same parsing and 0.0 rule as case 0, writing "alt_man_max" instead.
                val value = FormatUtils.getValidatedDouble(altMin, FormatUtils.altitudeUnits, ValueConverter(5) as (Double) -> Boolean)
                val lineStyle = sel_elem.lineStyle!!
                when (value) {
                    0.0 -> lineStyle.b("alt_man_max", null)
                    else -> lineStyle.b("alt_man_max", value.toString())
                }
            }
            else -> {
                val context = localVar as RecommendAppActivity
                val inputParam = s.toString()
                // Inputs of 0 or 1 characters return early, leaving the current adapter in place.
                if (inputParam.length < 2) {
                    return
                }

                // fails if the model is not initialized yet
                context.model
                val list = ArrayList<RecommendItem>()
                when {
                    inputParam.isNotEmpty() -> {
                        if (inputParam.length >= 3) {
                            // the normalized query is computed but not used
                            inputParam.trim { it <= ' ' }.lowercase(locale = Locale.ROOT)
                        }
                    }
                }
                // sel must be an AutoCompleteTextView; a new adapter replaces the old one on every
                // change of two or more characters.
                var adapter = RecommendAppAdapter(context, list)
                (sel as AutoCompleteTextView).setAdapter(adapter)
                adapter.notifyDataSetChanged()
            }
        }
    }
}

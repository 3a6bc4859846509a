/*
 * Lets the user paste or type text, parses it as coordinates and returns the result to the host
 * GetLocationActivity. onAttach prepares the paints. onCreateDialog fills the edit field from the
 * clipboard and adds a custom preview view that reparses the text in onDraw and redraws after each
 * change. parseLocation tries the coordinate formatter first and a parser registry second. The OK
 * button delivers a parsed result with request code 10113 and sets resultDelivered; onDismiss
 * reads that flag and cancels the activity's pending request when the dialog closes without a
 * result for that code.
 */
package com.dradenia.locus.features.locationPicker.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import shared.ClipboardState
import shared.ClipboardUtils
import shared.CooFormatter
import shared.CooResult
import o.MaterialDialog
import o.EditTextUtils
import com.dradenia.locus.features.locationPicker.GetLocationActivity
import shared.InputFields
import com.dradenia.locus.utils.Logger
import shared.ParserRegistry
import shared.ReflectionUtils
import app.ui4.NoOpTextWatcher as SimpleTextWatcher
import o.Toaster
import o.StringResolver
/**
 * Dialog for parsing text from system clipboard.
 */
class ParseClipboardDialog : DialogFragmentEx() {

    /** Paint for coordinates. */
    lateinit var pText: Paint
    /** Paint for altitude. */
    lateinit var pAltitude: Paint
    /** Edit text with coordinates. */
    private var editText: EditText? = null
    /** Additional view for showing preview. */
    private var previewView: View? = null

    /** Result was already delivered */
    private var resultDelivered = false

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // create paint for coordinates / altitude
        pText = PaintFactory.createPaint()
        // The altitude paint is created only when the z-coordinate flag is on; the one place that
        // uses pAltitude checks the same flag first, so it is never read uninitialised.
        if (StringResolver.getBoolean(R.bool.point_editable_z_coordinate)) {
            pAltitude = PaintFactory.createPaint()
        }
        // Reset on each attach so a reused fragment starts without a delivered result, which
        // onDismiss relies on.
        resultDelivered = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(activity, R.layout.get_location_clipboard_fragment, null)

        // add preview view
        val rootView = view.findViewById<LinearLayout>(R.id.linear_layout_result)
        // Everything is computed in onDraw from the current field text, so the preview always
        // matches the field; editText is assigned later in this method, before the view is ever
        // drawn.
        previewView = object : View(activity) {
            var bounds = Rect()
            override fun onDraw(c: Canvas) {
                super.onDraw(c)

                // resolve text
                var str: String = editText!!.text.toString()
                Logger.debug("ParseClipboardDialog", "  onDraw: $str")
                var strAlt = ""

                // Three outcomes: empty text shows a no-text label, unparsable text shows an
                // invalid-value label, and parsed text shows formatted latitude and longitude,
                // with altitude when the flag is on and the result has one.
                if (str.isEmpty()) {
                    str = StringResolver.getS(R.string._no_text)
                } else {
                    // parse coordinates
                    val coo = parseLocation(str)
                    if (coo == null) {
                        str = StringResolver.getS(R.string.invalid_value)
                    } else {
                        str = String.format("%s, %s",
                                CooFormatter.instance.formatLatitude(coo.lat),
                                CooFormatter.instance.formatLongitude(coo.lon))
                        if (StringResolver.getBoolean(R.bool.point_editable_z_coordinate) && coo.hasAltitude()) {
                            strAlt = InputFields.instance.altitudeUnit.format(coo.altitude).toString()
                        }
                    }
                }

                // add altitude if needed
                var tmp = 0
                // With an altitude shown, the coordinates move 24 px up and the altitude 24 px
                // down from centre; for height 100 and text bounds 20 px tall, the altitude
                // baseline is 50 + 10 + 24 = 84 and the coordinate baseline is 50 + 10 - 24 = 36.
                if (StringResolver.getBoolean(R.bool.point_editable_z_coordinate) && !strAlt.isBlank()) {
                    tmp += 24

                    // draw altitude
                    pAltitude.getTextBounds(strAlt, 0, strAlt.length, bounds)
                    c.drawText(strAlt, (width / 2).toFloat(), (height / 2 + (bounds.bottom - bounds.top) / 2 + 24).toFloat(), pAltitude)
                }


                // draw text
                pText.getTextBounds(str, 0, str.length, bounds)
                // x is width / 2 because the paints centre text horizontally; adding half the
                // bounds height to the vertical middle centres the glyphs roughly vertically.
                c.drawText(str, (width / 2).toFloat(), (height / 2 + (bounds.bottom - bounds.top) / 2 - tmp).toFloat(), pText)
            }
        }

        rootView.addView(previewView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // add change listener
        val editText = view.findViewById<EditText>(R.id.edit_text_text)
        editText.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Invalidating triggers onDraw, which parses the new text again.
                previewView?.postInvalidate()
            }
        })

        // insert clipboard content on begin
        if (savedInstanceState == null) {
            // Only on first creation, so a recreated dialog does not overwrite the field's text
            // with the clipboard again.
            editText.setText(ClipboardUtils.getClipboardText(activity).toString().trim())
        }
        this.editText = editText

        // load text
        val textViewClipboard = view.findViewById<TextView>(R.id.text_view_clipboard_content)
        // state is resolved reflectively
        val stateHolder = (ReflectionUtils.loadClass(4, 23, '\uc669') as Class<*>).getField("\u03b9").get(null)
        // The clipboard state is fetched reflectively; on failure the throwable's cause, such as
        // an invoked method's own exception, is rethrown instead of the reflection wrapper, or the
        // throwable itself when it has no cause.
        val state = try {
            (ReflectionUtils.loadClass(4, 23, '\uc669') as Class<*>).getMethod("\u0131").invoke(stateHolder) as ClipboardState
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // The raw clipboard content is shown only when the state reports content; otherwise the
        // view is set to GONE and takes no space in the layout.
        if (state.hasContent()) {
            textViewClipboard.visibility = View.VISIBLE
            textViewClipboard.text = ClipboardUtils.getClipboardContent(activity)
        } else {
            textViewClipboard.visibility = View.GONE
        }

        // prepare builder
        val builder = MaterialDialog.Builder(activity, true)
        builder.setTitle(R.string.clipboard, R.drawable.ic_clipboard)
        builder.setView(view, true)
        builder.setPositiveButton(R.string.ok, object : MaterialDialog.ActionMenuListener {
            override fun onAction(dialog: MaterialDialog, actionView: View, actionId: Int): Boolean {
                // activity is null once the fragment is detached; in that case a warning is logged
                // and false is returned.
                val a = activity as GetLocationActivity?
                if (a == null) {
                    Logger.warn("ParseClipboardDialog", "GetLocationActivity not ready")
                    return false
                }

                // check input
                val str = EditTextUtils.getText(editText)
                // Returns true only after a successful parse and delivery; null text, a failed
                // parse (which also shows an invalid-value toast) and a missing activity all
                // return false.
                if (str != null) {
                    val coo = parseLocation(str)
                    if (coo == null) {
                        Toaster.instance.showInvalidValue()
                        return false
                    } else {
                        // return result
                        a.deliverResult(coo, 10113)
                        // Set before the dialog closes so that onDismiss does not cancel the
                        // request just answered.
                        resultDelivered = true
                        return true
                    }
                }
                return false
            }
        })
        builder.setNegativeButton(R.string.cancel, MaterialDialog.defaultCancel)
        return builder.create()
    }

    /**
     * Allows to parse given string to general coordinates.
     * @param str input string
     * @return parsed coordinates or `null` if string not parsed properly
     */
    private fun parseLocation(str: String): CooResult? {
        // try to parse as pure coordinates
        val coo = CooFormatter.instance.parse(str)
        // A formatter result wins; the registry is tried only when the formatter returns null.
        if (coo != null) {
            return coo
        }

        // try another parser
        try {
            // Any Exception from the registry yields null; otherwise the returned pair's first and
            // second values become the CooResult arguments.
            val parsed = ParserRegistry.instance.parse(str)
            return CooResult(parsed.first, parsed.second)
        } catch (e: Exception) {}

        return null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // cancel pending request if no result was delivered
        if (!resultDelivered) {
            (activity as GetLocationActivity?)?.let {
                // The pending request is cancelled only when the activity's request code equals
                // the 10113 used for delivery; the null-safe cast skips this when no activity is
                // attached.
                if (it.locationParams().requestCode == 10113) {
                    it.cancelPending()
                }
            }
        }
    }

    companion object
}

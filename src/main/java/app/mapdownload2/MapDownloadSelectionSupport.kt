package app.mapdownload2

import android.widget.EditText
import app.context.FormatUtils
import app.context.ResourceUtils
import app.map.action.MapContent
import app.map.controls.MapFabPanel
import app.options.DistanceUnit
import app.ui4.SliderListener
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.slider.Slider
import ui.units.UnitFormatter

/*
 * Members that MapDownloadSelectionHandler reads on the area selection screen, under the names it
 * uses, and the two pieces of the radius page and the path width slider that it names.
 */

/**
 * The radius field of the "points around a folder" page ([RadiusState]): the value is shown and
 * typed in the user's length units and kept in metres.
 */
object RadiusInput {

    /** The units the radius is typed in: the app's length units. */
    @JvmStatic
    fun getDistanceUnits(): UnitFormatter = FormatUtils.lengthUnits

    /**
     * Fills [field] with [metres] in [units] (empty while no radius is known) and names it with
     * [hintRes] followed by the unit. [flags] are the first commit's field flags; this version's
     * field is a plain number field (its input type is set by the caller), so they change nothing.
     */
    @JvmStatic
    fun setupDistanceInput(field: EditText, metres: Float, units: UnitFormatter, hintRes: Int, @Suppress("UNUSED_PARAMETER") flags: Int) {
        field.hint = ResourceUtils.getStringRes(hintRes) + " (" + units.formatUnit(metres.toDouble()) + ")"
        field.setText(if (metres > 0f) units.formatValue(metres.toDouble(), false) else "")
        field.setSelection(field.text.length)
    }
}

/**
 * The radius page's "Continue": the typed radius (in the user's units, above 0; otherwise the
 * field shows its error and the page stays) becomes the view model's radius, and the area around
 * the points of [folder] is selected with it (the view model shows it on the map).
 */
fun MapDownloadSelectionActivity.applyRadiusAndGoToMap(folder: Any?): Boolean {
    val metres = FormatUtils.getValidatedDouble(editTextRadius, RadiusInput.getDistanceUnits()) { v: Double -> v > 0.0 }
    if (metres.isNaN()) {
        return false
    }
    viewModel.radius = metres.toFloat()
    viewModel.selectArea(metres.toFloat(), (folder as Folder).id)
    return true
}

/**
 * The path width slider of the line mode: a moved slider sets the width of the selected path in
 * metres (the selection stores it as the default path width), and its label shows the width in
 * the user's length units.
 */
class SliderDistanceListener(private val mapContent: MapContent) : SliderListener {

    override fun onValueChanged(slider: Slider, f: Float) {
        mapContent.mapSelection.setPathWidth(f, DistanceUnit.METRES)
    }

    override fun formatValue(f: Float): String = FormatUtils.lengthUnits.formatValue(f.toDouble())
}

/**
 * The first of the two line-mode buttons of the left map panel: the screen puts "append a point"
 * into the panel's zoom-in slot.
 */
val MapFabPanel.primaryButton: FloatingActionButton?
    get() = zoomInButton

/** The second line-mode button of the left map panel: "remove the last point", the zoom-out slot. */
val MapFabPanel.secondaryButton: FloatingActionButton?
    get() = zoomOutButton

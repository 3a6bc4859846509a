/*
 * Fills the overlay area for whichever layer is picked in the layer spinner that
 * ThemeLayersFragment.createOverlaysView builds. It clears the container, tags it with the chosen
 * DashboardIndex and adds one checkbox per child of that layer, tagged with the child name and
 * checked from the theme's saved overlay map. ThemeLayersFragment.clearInnerView reads those tags
 * back to store the choices. Picking any index other than the initial one reschedules the
 * fragment's delayed check.
 */
package app.themes

import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import app.dashboard.io.DashboardIndex
import app.locus.util.LayerStyleSource
import app.ui.common.MapsforgeThemeDefinition
import app.ui4.ViewUtils
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R

class LayerSpinnerListener(
    val items: ArrayList<*>,
    val fragment: ThemeLayersFragment,
    val styles: ArrayList<*>,
    val spinner: Spinner,
    val subHeader: SubHeader,
    val selectedIndex: Ref.IntRef,
    val container: LinearLayout,
    val profile: LayerStyleSource
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = items[position] as DashboardIndex
        ViewUtils.unbindViews(container, false)
        container.tag = item
        val theme = fragment.currentTheme() as PrefMapVectorV4Theme
        val layerId = item.name
        val map = theme.getLayerOverlays(layerId as String) as HashMap<*, *>
        for (child in item.items as ArrayList<DashboardIndex>) {
            val checkBox = View
                .inflate(fragment.activity, R.layout.view_simple_checkbox, null) as CheckBox
            checkBox.tag = child.name
            val fallbackKey = profile.fallbackKey as String
            checkBox.text = ThemeLayersFragment.resolveStyleName(child, fallbackKey)
            // A child missing from the saved map reads as null, not false, so it starts checked;
            // only a stored false leaves it unchecked.
            checkBox.isChecked = map[child.name] != false
            checkBox.setOnCheckedChangeListener(fragment)
            container.addView(checkBox)
        }
        // A Mapsforge theme definition, or a titles list of size zero or one, leaves nothing to
        // choose, so the spinner and its subheader are hidden.
        if ((fragment.currentTheme() as PrefMapVectorV4Theme).themeDefinition is MapsforgeThemeDefinition || styles.size <= 1) {
            spinner.visibility = View.GONE
            subHeader.visibility = View.GONE
        }
        // The initial selection matches selectedIndex and posts nothing. Any other position first
        // cancels a pending delayedCheck and then posts it again 500 ms later, so quick successive
        // picks run it once.
        if (position != selectedIndex.element) {
            fragment.handler.removeCallbacks(fragment.delayedCheck)
            fragment.handler.postDelayed(fragment.delayedCheck, 500L)
        }
    }
    override fun onNothingSelected(v: AdapterView<*>?) {}
}

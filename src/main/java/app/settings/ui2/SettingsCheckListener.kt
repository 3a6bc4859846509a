/*
 * Reacts to checkbox toggles on five screens, chosen by kind: auto zoom (0), map resolution scale
 * (1), export path visibility (2), after-log move-to-folder (3), and map download configs for any
 * other kind. The first and second slots are cast to the types each branch expects.
 */
package app.settings.ui2

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import app.export2.BasicExportPanel
import app.locus.intents.IntentApiHelper
import app.storeitems.StoreItemsHelper
import com.dradenia.locus.basic.settings.values.PrefGcAfterLogAction
import com.dradenia.locus.features.mapDownload.MapDownloadConfig
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity
import com.dradenia.locus.settings.values.PrefAutoZoom
import com.dradenia.locus.settings.values.PrefMapResolution
import weltatra.android.locus.R
import ui.animation.TransitionStyle

class SettingsCheckListener(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val prefAutoZoom = first as PrefAutoZoom
                val fragment = second as PrefAutoZoom.PrefFragment
                // The change is wrapped in an AutoZoomSetter carrying the new checked state, and
                // the map state is refreshed afterwards.
                prefAutoZoom.setValue(Unit, true, true, AutoZoomSetter(prefAutoZoom, isChecked, 1))
                fragment.updateMapState()
            }
            1 -> {
                val fragment = first as PrefMapResolution.MapResolutionFragment
                (fragment.requireFactory() as PrefMapResolution).scaleEnabled = ((second as StoreItemsHelper).extra as CompoundButton).isChecked
                fragment.shouldSave = true
                fragment.updateState()
            }
            2 -> {
                val defView = first as View
                val panel = second as BasicExportPanel
                // Checking the box fades out the export path header and folder picker; unchecking
                // it shows them again.
                IntentApiHelper.setVisibleAnimated(defView.findViewById(R.id.subheader_export_path), !isChecked, TransitionStyle.ALPHA)
                IntentApiHelper.setVisibleAnimated(panel.pickFolder.viewRoot as View, !isChecked, TransitionStyle.ALPHA)
                panel.activity!!.updatePanelButtons(isChecked)
            }
            3 -> {
                val prefAction = first as PrefGcAfterLogAction
                val fragment2 = second as PrefGcAfterLogAction.GcAfterLogActionFragment
                prefAction.moveToFolder = isChecked
                // The folder chooser is enabled only while moving to a folder is on.
                fragment2.folderChooser.isEnabled = isChecked
            }
            else -> {
                val fragment3 = first as MapDownloadConfigActivity
                val configs = second as List<*>
                // Toggles are ignored while ignoreChanges is set. Otherwise, container child i is
                // copied to configs[i], so both must share the same order; non-CheckBox children
                // are skipped but still use up an index.
                if (!fragment3.ignoreChanges) {
                    for (i in 0 until fragment3.checkBoxContainer.childCount) {
                        val v = fragment3.checkBoxContainer.getChildAt(i)
                        if (v is CheckBox) {
                            (configs[i] as MapDownloadConfig).visible = v.isChecked
                        }
                    }
                    fragment3.updateDownloadEstimate(true)
                }
            }
        }
    }
}

/*
 * Handles item selection for several unrelated spinners through one listener. kind chooses the
 * branch, and each branch casts data and owner to the types it expects, so a mismatched pair
 * throws ClassCastException on the first selection. Branches store preferences such as map
 * language, TTS engine and TTS locale, update a geocache field note, pass a blend mode to a
 * callback, or reconfigure a map-download screen. onNothingSelected takes no action for any kind.
 */
package app.actions

import android.graphics.PorterDuff
import android.view.View
import android.widget.AdapterView
import androidx.cardview.widget.CardView
import app.connectivity.StringUtils
import app.dispatch2.BaseMap
import app.dispatch2.FileMap
import app.filebrowser.FileBrowserIntents
import app.filebrowser.FileBrowserRequest
import app.files2.FileTypes
import app.language.LanguageRequester
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.locus.background.AppLanguage
import app.locus.background.LocaleUtils
import app.locus.background.PaidStorage
import app.locus.intents.IntentApiHelper
import app.locus.lambda.MapThemes
import app.activity2.BaseActivity
import app.sound.SoundPlayer
import app.sound.TtsPlayer
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.utils.audio.TtsSettingsActivity
import java.util.Locale
import weltatra.android.locus.R
import ui.animation.TransitionStyle

/**
 * Selection listener shared by several spinners; [kind] selects which spinner is handled.
 */
class SpinnerSelectionListener(
    val kind: Int,
    val data: Any?,
    val owner: Any?
) : AdapterView.OnItemSelectedListener {

    /**
     * Secondary constructor maps host to owner and items to data, so a BaseActivity can be passed
     * directly.
     */
    constructor(host: BaseActivity, items: List<*>, kind: Int) : this(kind, items, host)

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id1: Long) {
        when (kind) {
            0 -> {
                // data holds the spinner rows. The payload text is stored as the preferred
                // language under a key built from the map's mapKey, for example mapKey "m1" gives
                // "KEY_S_MAP_m1_LANG_PREFERRED", and all map layers are refreshed afterwards.
                val item = (data as List<ListItemParams>)[position]
                val codeLang = item.payload.toString()
                val map: BaseMap = owner as FileMap
                PaidStorage.prim.putPref(codeLang, "KEY_S_MAP_${map.mapKey}_LANG_PREFERRED")
                MapThemes.refreshAllLayers(null)
            }
            1 -> {
                val engine = (data as List<ListItemParams>)[position].payload as String
                val preference: PrefString = TtsPlayer.engineSetting
                // Reselecting the current engine does nothing. A change resets the stored TTS
                // locale to the app locale, then the sound player is reset and the owning screen
                // rechecks TTS.
                if (preference.currentValue != engine) {
                    preference.setValueWithDefaults(engine)
                    val locale = AppLanguage.getCurrentLocale()
                    PaidStorage.prim.putPref(LocaleUtils.localeToName(locale), "KEY_S_TTS_DEFAULT_LOCALE")
                    SoundPlayer.reset()
                    SoundPlayer.reset()
                    (owner as TtsSettingsActivity).runTtsCheck()
                }
            }
            2 -> {
                // Reads the row from the parent's adapter, not from data; in this branch data is
                // the locale already in use.
                val item = (parent!!.adapter as ListItemAdapter2).getItem(position) as ListItemParams
                val locale = item.payload as Locale?
                if (locale == null || locale != data as Locale?) {
                    val preference = TtsPlayer.engineSetting
                    val target = locale ?: AppLanguage.getCurrentLocale()
                    PaidStorage.prim.putPref(LocaleUtils.localeToName(target), "KEY_S_TTS_DEFAULT_LOCALE")
                    SoundPlayer.reset()
                    LanguageRequester.requestLanguage(target)
                    (owner as TtsSettingsActivity).runTtsCheck()
                }
            }
            3 -> {
                val activity = owner as LogGeocacheActivity
                val note = activity.model.fieldNote
                // Indexes data by the activity's spFnType selection rather than by position.
                val itemId = (data as List<ListItemParams>)[activity.spFnType.selectedItemPosition].itemId
                note.d = itemId.toInt()
                activity.applyCommentPrefill()
                // Visibility follows the row id id1, not itemId: ids 0, 2 and 11 show the
                // trackables card, and any other id hides it.
                val flag = when (id1.toInt()) {
                    0, 2, 11 -> true
                    else -> false
                }
                IntentApiHelper.setVisibleAnimated(
                    activity.findViewById<CardView>(R.id.card_view_trackables),
                    flag,
                    TransitionStyle.ALPHA
                )
            }
            4 -> {
                // A payload that is not a PorterDuff.Mode is passed to the owner callback as null.
                val mode = (data as List<ListItemParams>)[position].payload as? PorterDuff.Mode
                (owner as (Any?) -> Any?).invoke(mode)
            }
            else -> {
                // The row's itemId, not its position, is the mode. 0 and 1 set downloadMode
                // directly, 3 may open the file browser, and any other value changes nothing in
                // the next when.
                val mode = (data as List<ListItemParams>)[position].itemId.toInt()
                val dialog = owner as MapDownloadConfigActivity

                when (mode) {
                    0 -> {
                        dialog.viewModel.downloadMode = 0
                        dialog.viewModel.mapName = ""
                        dialog.nameEdit.isEnabled = false
                    }
                    1 -> {
                        dialog.viewModel.downloadMode = 1
                        dialog.viewModel.mapName = ""
                        dialog.nameEdit.isEnabled = true
                    }
                    // Mode 3 leaves downloadMode unchanged here. The browser starts only while no
                    // map name is set, after the current spinner index is remembered with 2 mapped
                    // to 0, and it uses request code 12045 with database extensions in the
                    // configured directory.
                    3 -> {
                        if (!StringUtils.hasText(dialog.viewModel.mapName)) {
                            dialog.defaultSelection = dialog.getSelectedSpinnerIndex()
                            if (dialog.defaultSelection == 2) {
                                dialog.defaultSelection = 0
                            }
                            val request = FileBrowserRequest(
                                12045,
                                intArrayOf(0),
                                null
                            )
                            request.supportedFormats = FileTypes.databaseExtensions
                            request.baseUri = Prefs.getDirectoryX().currentValue
                            FileBrowserIntents.startFileBrowser(
                                dialog,
                                request
                            )
                        }
                        dialog.nameEdit.isEnabled = false
                    }
                }

                // Outside modes 0 and 3 the include box is forced off; for example, downloadMode 1
                // with the box checked unchecks it and also hides extraContainer below.
                if (dialog.viewModel.downloadMode != 0 &&
                    dialog.viewModel.downloadMode != 3 &&
                    dialog.includeCheckBox.isChecked
                ) {
                    dialog.includeCheckBox.isChecked = false
                }

                val flag = dialog.viewModel.downloadMode == 0 ||
                        dialog.viewModel.downloadMode == 3
                if (flag) {
                    dialog.extraContainer.visibility = View.VISIBLE
                    // In modes 0 and 3 the amount field is editable only when isSmallMapsOnly is
                    // true.
                    dialog.amountEdit.isEnabled = dialog.viewModel.isSmallMapsOnly
                } else {
                    dialog.extraContainer.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Every branch is empty, so clearing a selection leaves all stored values unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        when (kind) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
            4 -> {
            }
            else -> {
            }
        }
    }

    private fun onNothingSelectedMapLanguage(view: AdapterView<*>) {
    }

    private fun onNothingSelectedTtsEngine(view: AdapterView<*>) {
    }

    private fun onNothingSelectedTtsLanguage(view: AdapterView<*>) {
    }

    private fun onNothingSelectedFieldNoteType(view: AdapterView<*>) {
    }

    private fun onNothingSelectedColorMode(view: AdapterView<*>) {
    }

    private fun onNothingSelectedDownloadMode(view: AdapterView<*>) {
    }
}

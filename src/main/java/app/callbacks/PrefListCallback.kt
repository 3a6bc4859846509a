package app.callbacks

import android.graphics.BitmapFactory
import app.dispatch3.PrefDialogFragment
import app.listing.ItemClickListener
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.map.layers.OnlineMapLayer
import app.settings.ui2.VifFiles
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.dradenia.locus.settings.values.PrefMapWorldMapChooser
import com.dradenia.locus.settings.values.PrefNavigationChooseVoice
import weltatra.android.locus.R

/**
 * One function object serving the list callbacks of the single-choice preference dialogs. kind
 * picks the branch and the types expected for first, second and third.
 *
 * - 5: configures the [ListBuilder] of [PrefMapWorldMapChooser.PrefFragment] (first = items,
 *   second = preference, third = fragment).
 * - 6: fills the [ListItemParams] of one voice of [PrefNavigationChooseVoice] (first = the name
 *   parts read from the .vif, second = its [VifFiles], third = the current voice name).
 * - 7: configures the [ListBuilder] of [PrefNavigationChooseVoice.PrefFragment] (first = items,
 *   second = preference, third = fragment).
 */
class PrefListCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val items = first as List<ListItemParams>
                val pref = second as PrefMapWorldMapChooser
                val fragment = third as PrefDialogFragment<*>
                val builder = obj as ListBuilder
                builder.createAdapter(items)
                builder.clickListener = ItemClickListener { _, item, _ ->
                    // Headers choose nothing.
                    if (item.isSubHeader()) {
                        return@ItemClickListener
                    }
                    // Stored in the same forms the dialog and getSourceInfo read: an online map by
                    // its id in decimal text, a personal map by its file path, "" for disabled.
                    val p = item.payload
                    pref.worldBaseMap = when (p) {
                        is OnlineMapLayer -> p.mapId.toString()
                        is MapSourceInfo -> p.filePath
                        else -> ""
                    }
                    pref.setValueWithDefaults(Unit, true, true)
                    fragment.dismiss()
                }
                return Unit
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val voiceProperties = first as Array<String>
                val voiceFiles = second as VifFiles
                val currentVoice = third as String?
                val item = obj as ListItemParams
                // The voice is stored by the base name of its .vif, the form installVoice and
                // defaultSummary take. Example: "alps.vif" gives "alps".
                val vifName = voiceFiles.vifFile.name
                val baseName = vifName.substring(0, vifName.length - ".vif".length)
                item.title = voiceProperties[0]
                item.subtitle = voiceProperties[1]
                // The voice's own picture when it has one that decodes, else the generic icon.
                item.extra = voiceFiles.bmpFile.takeIf { it.exists() }
                    ?.let { BitmapFactory.decodeFile(it.absolutePath) }
                    ?: R.drawable.ic_choose_profile
                item.checked = (currentVoice == baseName)
                item.payload = voiceFiles
                return Unit
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val items = first as List<ListItemParams>
                val pref = second as PrefNavigationChooseVoice
                val fragment = third as PrefDialogFragment<*>
                val builder = obj as ListBuilder
                builder.createAdapter(items)
                builder.clickListener = ItemClickListener { _, item, _ ->
                    // Ids 0 and 1 are the two fixed options, the rest carry their VifFiles.
                    when (item.itemId) {
                        0L -> pref.selectVoice("")
                        1L -> pref.selectVoice("TTS")
                        else -> {
                            val voiceFiles = item.payload as? VifFiles ?: return@ItemClickListener
                            val vifName = voiceFiles.vifFile.name
                            pref.installVoice(vifName.substring(0, vifName.length - ".vif".length))
                        }
                    }
                    fragment.dismiss()
                }
                return Unit
            }
            else -> throw IllegalArgumentException("Unknown PrefListCallback kind: $kind")
        }
    }
}

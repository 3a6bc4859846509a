package routeplanner

import androidx.compose.runtime.MutableState
import app.content.DebugToolsScreen
import app.content.TaskAction2
import app.dialog.BaseDrawerActivity
import app.list.ListItemParams
import app.listing.ListBuilder
import app.settings.ui2.VifFiles
import com.dradenia.locus.settings.values.PrefMapIconPack
import java.io.File
import app.settings.ValueSetter
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import weltatra.android.locus.R

/**
 * One function object for several sites, each built with its own [kind] and up to three captured
 * values ([first], [second], [third]); the argument is what the site's caller hands in.
 *
 * - 10 (DebugToolsScreen, "DEV in progress"): the row of the missing-icons check; [first] is the
 *   screen's onScreenChange, [second] the screen, [third] the activity. A click runs the check
 *   through [TaskAction2] (its DebugToolsScreen form).
 * - 11 (DebugToolsScreen, "Settings", Premium Plus only): the row of the "debug logs to file"
 *   switch (BoolPrefs.secondBoolPref, KEY_B_DEBUG_LOGS_TO_FILE); [first] is the switch's state,
 *   [second] onScreenChange, [third] the activity. Its subtitle is [ValueSetter] 22 (the state,
 *   then the switch's description); a click flips the switch.
 *
 * - 4 (MapIconPackItemActionListener, a pack row's "Delete"): [first] is the icon-pack dialog
 *   fragment, [second] the row, [third] the pack's file; the file is deleted and the dialog's
 *   list is read again.
 * - 8 (VoiceItemMenuListener, a voice row's "Delete"): [first] is the row (its payload the
 *   voice's [VifFiles]), [second] the list's rows, [third] the list's builder; the voice's files
 *   are deleted and its row leaves the list.
 *
 * The other kinds' sites are not written here yet and throw.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            10 -> {
                val onScreenChange = first as Function0<Any?>
                val screen = second as DebugToolsScreen
                val activity = third as BaseDrawerActivity
                val params = arg as ListItemParams
                params.title = AnnotatedText("Missing icons")
                params.description = AnnotatedText("Lists the point and track groups whose icon is not available")
                params.payload = TaskAction2(onScreenChange, screen, activity)
                return Unit
            }
            11 -> {
                val state = first as MutableState<Any?>
                val params = arg as ListItemParams
                params.title = AnnotatedText(R.string.pref_debug_logs_to_file)
                params.subtitle = RichTextComponents.buildRichText(ValueSetter(22, state) as (Any?) -> Any?)
                params.payload = {
                    state.value = !(state.value as Boolean)
                }
                return Unit
            }
            4 -> {
                val fragment = first as PrefMapIconPack.IconPackFragment
                val pack = third as File
                pack.delete()
                fragment.reloadItems()
                return Unit
            }
            8 -> {
                val row = first as app.listing.ListItemParams
                val rows = second as MutableList<Any?>
                val builder = third as ListBuilder
                val voice = row.payload as VifFiles
                voice.vifFile.delete()
                voice.zipFile.delete()
                voice.bmpFile.delete()
                rows.remove(row)
                builder.adapter?.notifyDataSetChanged()
                return Unit
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}

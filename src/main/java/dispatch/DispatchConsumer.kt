package dispatch

import androidx.fragment.app.Fragment
import app.context.IntentHelper
import java.io.File
import weltatra.android.locus.R

/**
 * One function object for several popup menu entries, each built with its own [kind] and two
 * captured values ([first], [second]); the argument is the menu entry that was picked.
 *
 * - 11 (MapIconPackItemActionListener, an icon pack row's "Share"): [first] is the icon pack
 *   dialog fragment, [second] the pack's file, which is handed to the system's share sheet.
 *
 * The other kinds' sites are not written here yet and throw.
 */
class DispatchConsumer(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            11 -> {
                val fragment = first as Fragment
                val pack = second as File
                IntentHelper.shareFile(fragment.requireActivity(), pack, R.string.share, false)
                return Unit
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}

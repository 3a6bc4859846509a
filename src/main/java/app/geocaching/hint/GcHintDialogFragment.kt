/*
 * Shows a geocaching hint in a dialog, and a floating menu switches it between the text as passed
 * and a letter-rotated form. toggleEncryption draws the text, flips the state and rebuilds the
 * menu, which calls it again to switch back. Copying to the clipboard and translating always use
 * the original argument text, whatever is shown. The state is saved across recreation, so the same
 * form is shown again.
 */
package app.geocaching.hint

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.BaseDrawerActivity
import app.context.IntentHelper
import app.locus.util2.ClipboardHelper
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu
import weltatra.android.locus.R

/**
 * Used for displaying a Geocaching hint that will be eventually hidden
 * behind encoding.
 *
 */
class GcHintDialogFragment : BaseDialogFragment2() {

    /**
     * Tells toggleEncryption whether to rotate on its next call. After each call it is true while
     * the text is shown as passed, and false while it is rotated.
     */
    private var decrypted: Boolean = false

    private lateinit var contentView: TextView
    private lateinit var floatingMenu: FloatingActionMenu

    /**
     * Read from the arguments in onAttach. toggleEncryption forces it with !!, so the argument is
     * required.
     */
    private var hint: String? = null

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("GC hint",
            "GcHintFragment", null, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // initialize data
        hint = requireArguments().getString(ARG_HINT)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the state after the last toggle. createDialog2 reads it back inverted, because it
        // toggles once more while building the view.
        outState.putBoolean("decrypted", decrypted)
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // initialize dialog view
        val view = View.inflate(
            context,
            weltatra.android.locus.R.layout.geocaching_hint_view, null)

        // initialize view
        contentView = view.findViewById(weltatra.android.locus.R.id.text_view_content)
        floatingMenu = view.findViewById(weltatra.android.locus.R.id.fam)
        floatingMenu.setMainImage(weltatra.android.locus.R.drawable.ic_tools)
        // On a fresh start this is false, so the first toggle shows the hint as passed. After
        // recreation it holds the saved value negated, so the toggle shows the same form as
        // before.
        decrypted = savedInstanceState != null && !savedInstanceState.getBoolean("decrypted")

        // initialize content
        toggleEncryption()

        // generate dialog
        val builder = DialogBuilder(requireActivity(), true)
            .setTitle(R.string.hint, R.drawable.ic_hint)
            .setCustomView(view)
            .setFullHeight(true)
        return builder.create(builder.size).apply {
            window?.apply {
                with(ViewHelper) { setDefaultWidth() }
            }
        }
    }

    private fun toggleEncryption() {
        // This local starts as the raw hint and is replaced by the rotated text when rotation is
        // due. The qualified name below refers to the field.
        var decrypted = hint!!

        if (this@GcHintDialogFragment.decrypted) {
            val decryptedBuf = StringBuilder()
            var inTag = false
            // Each letter is swapped for the one 13 places away and keeps its case, so 'A' becomes
            // 'N' and 'n' becomes 'a'. Applying the swap twice gives back the input. Non-letters
            // stay as they are, and characters from '<' to the next '>' are copied unchanged, so
            // tags are never rotated.
            for (i in decrypted.indices) {
                // prepare character
                val ch = decrypted[i]
                // check opened tag
                if (ch == '<') {
                    inTag = true
                    // add character
                    decryptedBuf.append(ch)
                } else if (inTag) {
                    // check closing tag
                    if (ch == '>') {
                        inTag = false
                    }
                    // add character
                    decryptedBuf.append(ch)
                } else {
                    // get char case
                    val isUpperCase = ch.isUpperCase()
                    // process
                    val processedCh = when (ch.lowercaseChar()) {
                        'a' -> 'n'
                        'b' -> 'o'
                        'c' -> 'p'
                        'd' -> 'q'
                        'e' -> 'r'
                        'f' -> 's'
                        'g' -> 't'
                        'h' -> 'u'
                        'i' -> 'v'
                        'j' -> 'w'
                        'k' -> 'x'
                        'l' -> 'y'
                        'm' -> 'z'
                        'n' -> 'a'
                        'o' -> 'b'
                        'p' -> 'c'
                        'q' -> 'd'
                        'r' -> 'e'
                        's' -> 'f'
                        't' -> 'g'
                        'u' -> 'h'
                        'v' -> 'i'
                        'w' -> 'j'
                        'x' -> 'k'
                        'y' -> 'l'
                        'z' -> 'm'
                        else -> ch
                    }
                    // add char
                    if (isUpperCase) decryptedBuf.append(processedCh.uppercaseChar()) else decryptedBuf.append(processedCh)
                }
            }
            decrypted = decryptedBuf.toString()
        }

        // update content
        with(ViewHelper) { contentView.setFormattedText(decrypted) }
        // change menu items
        this@GcHintDialogFragment.decrypted = !this@GcHintDialogFragment.decrypted
        floatingMenu.removeMenuItems()
        // The item ids 0, 1 and 2 must match the branches of the click listener.
        floatingMenu.addMenuItem(0, R.drawable.ic_refresh,
            ResourceUtils.getStringRes(
                if (this@GcHintDialogFragment.decrypted) weltatra.android.locus.R.string.encrypt
                else weltatra.android.locus.R.string.decrypt))
        floatingMenu.addMenuItem(1, R.drawable.ic_clipboard,
            ResourceUtils.getStringRes(weltatra.android.locus.R.string.clipboard))
        floatingMenu.addMenuItem(2, R.drawable.ic_translate,
            ResourceUtils.getStringRes(weltatra.android.locus.R.string.translate))
        // Each toggle replaces the listener along with the items.
        floatingMenu.setOnClickListener { _: View, itemId: Int ->
            when (itemId) {
                0 -> toggleEncryption()
                1 -> ClipboardHelper.copyWithToast(requireActivity(), hint)
                // translate text by the translator app the user picked
                2 -> IntentHelper.translateText(requireActivity() as BaseDrawerActivity, hint.orEmpty())
            }
        }
    }

    companion object {

        // arguments
        private const val ARG_HINT = "hint"
    }
}

/*
 * Shows a full-height dialog that holds a draggable grid of quick bookmark buttons, built by
 * QuickMenuAdapter, above a floating action menu with two add entries. onAttach must run before
 * createDialog2, because both the adapter and the dialog builder use act. createDialog2 creates
 * mPanel, and onDestroy later uses it to write the rows back through the adapter's bookmark
 * branch. showEditDialog opens a separate edit dialog for one bookmark id.
 */
package app.bookmark.quick

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import app.activity2.BaseActivity
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import o.DialogShower.show as showDialogFragment
import app.map.online.ComposeLambda
import app.ui4.AnalyticsParams

import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu

import weltatra.android.locus.R

/**
 * Dialog to manage Quick WWW bookmarks.
 */
class QuickBookmarkDialog : BaseDialogFragment2() {
    /**
     * Host activity, set from the context in onAttach. The cast throws ClassCastException if the
     * dialog is attached to any other kind of context.
     */
    lateinit var act: BaseActivity

    lateinit var mPanel: QuickMenuAdapter

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val view: FrameLayout = View.inflate(requireContext(), R.layout.quick_www_bookmarks_dialog, null) as FrameLayout
        mPanel = QuickMenuAdapter(this, act)
        // Reserves bottom padding equal to the floating action button layout size under the
        // panel's rows.
        mPanel.paddingBottom = ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size)
        // Index 0 makes the panel the first child of the layout, so views declared in the layout,
        // such as the menu, draw above it.
        view.addView(mPanel.panelView, 0)

        val builder = DialogBuilder(act, true).also {
            it.setTitle(R.string.quick_www_bookmark, R.drawable.ic_quick_www_bookmark)
            it.contentView = view
            it.fullHeight = true
        }

        val fam = view.findViewById<FloatingActionMenu>(R.id.fam)
        // The entries are numbered 0 and 1 in this order and share the add icon. Only their labels
        // differ.
        fam.addMenuItem(0, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.add_new))
        fam.addMenuItem(1, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.quick_www_bookmark_predefined))
        fam.setOnClickListener(ComposeLambda(17, this, fam) as (View, Int) -> Unit)

        return builder.create(builder.size)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The panel's current items, in their current order, are written back whenever onDestroy runs.
        mPanel.saveItems(mPanel.items as MutableList<app.activity2.ListItem>)
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Quick bookmark", "QuickBookmarkFragment", null, null)
    }

    /**
     * Passes the bookmark id under the "id" argument key and shows the edit dialog on the host
     * activity, not inside this dialog.
     */
    fun showEditDialog(id: Long) {
        QuickBookmarkDialogFragment().also { df ->
            val arguments = Bundle()
            arguments.putLong("id", id)
            df.arguments = arguments
            showDialogFragment(act, df, "DIALOG_TAG_ACTION_QUICK_ADD_WEB_REQUEST_EDIT")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as BaseActivity
    }
}

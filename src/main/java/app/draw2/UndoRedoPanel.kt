package app.draw2

import android.view.View
import android.view.ViewGroup
import app.activity2.BaseActivity
import app.views.setVisibilityAnimated
import app.screen.getContentView
import app.ui4.ViewHelper.setupFloatingButton as listen
import app.ui4.ViewUtils.runOnMainThreadDelayed
import o.Logger
import app.draw2.SelectionListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import ui.animation.TransitionStyle

/**
 * Binds the undo and redo buttons to the stacks of mapSelection; each undo pushes the current
 * state onto the redo stack, and each redo pushes it back onto the undo stack.
 */
internal open class UndoRedoPanel(activity: BaseActivity) :
    SelectionListener,
    View.OnClickListener,
    View.OnLongClickListener {

    /**
     * Selection whose undo / redo stacks are handled by this panel.
     */
    var mapSelection: MapSelection? = null

    /**
     * The undo / redo history this panel works on, as the screens hand it in
     * ([app.map.action.MapContent.getUndoManager]): the selection that holds the two stacks.
     */
    var undoManager: MapSelection?
        get() = mapSelection
        set(value) {
            mapSelection = value
        }

    /**
     * Panel with undo / redo buttons.
     */
    val panel: ViewGroup = getContentView(activity).let { container ->
        when {
            // The content view itself is used when it carries the panel tag; otherwise a
            // descendant with that tag is required, and the !! makes construction throw if none
            // exists.
            container.tag != null
                    && (container.tag == "view_fab_panel_undo_redo") -> container
            else -> container.findViewWithTag<View>("view_fab_panel_undo_redo")!! as ViewGroup
        }
    }

    /**
     * Button for handling undo actions.
     */
    private val undoButton = panel.findViewById<FloatingActionButton>(
        R.id.floating_action_button_undo
    )!!.apply {
        // This panel is registered as both click and long-click listener for the two buttons, so
        // onClick tells them apart by identity.
        listen(this, R.drawable.ic_undo, this@UndoRedoPanel, this@UndoRedoPanel)
    }

    /**
     * Button for handling redo actions.
     */
    private val redoButton = panel.findViewById<FloatingActionButton>(
        R.id.floating_action_button_redo
    )!!.apply {

        listen(this, R.drawable.ic_redo, this@UndoRedoPanel, this@UndoRedoPanel)
    }


    // LISTENERS //

    final override fun onClick(view: View) {
        if (view === undoButton) {
            // undo - for this moment we check current state for undo
            val selection = mapSelection ?: return
            // With an empty stack nothing is popped and no change is fired; only a warning is
            // logged.
            if (selection.undoStack.isEmpty()) {
                Logger.w("doActionUndo(), no valid undo action or map item not yet ready")
                return
            }

            // keep current state
            val currState = selection.createState()
            // The version is read before restore so fireChange reports both the old and the new
            // version. If restore throws, the popped state is not pushed back and the redo stack
            // is left unchanged.
            try {
                // update current state for undo
                val version = selection.items.countActivePoints()
                val nextState = selection.undoStack.pop()
                selection.items.restoreState(nextState.data)

                // store undo action in redo stack
                selection.redoStack.add(currState)

                // fire that map was changed
                selection.fireChange(version, selection.items.countActivePoints(), -1)
            } catch (e: Exception) {
                Logger.e(e, "doActionUndo()")
            }
        } else if (view === redoButton) {
            // redo - for this moment we check current state for redo
            val selection = mapSelection ?: return
            // Mirror of the undo branch with the two stacks swapped.
            if (selection.redoStack.isEmpty()) {
                Logger.w("doActionRedo(), no valid redo action or map item not yet ready")
                return
            }

            // keep current state
            val currState = selection.createState()
            try {
                // update current state for redo
                val version = selection.items.countActivePoints()
                val nextState = selection.redoStack.pop()
                selection.items.restoreState(nextState.data)

                // store current state in undo stack
                selection.undoStack.add(currState)

                // fire that map was changed
                selection.fireChange(version, selection.items.countActivePoints(), -1)
            } catch (e: Exception) {
                Logger.e(e, "doActionRedo()")
            }
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    final override fun onLongClick(v: View): Boolean {
        return false
    }

    /**
     * A zero delay still posts the update to a later main-thread pass, so it runs on the main
     * thread even when the change is reported from elsewhere.
     */
    final override fun onContentChanged2(c: ContentChange) {
        // update buttons visibility after
        // delay, threading is required
        runOnMainThreadDelayed(delayMs = 0L) {

            // get buttons visibility state for undo / redo
            updateButtons(animate = true)
        }
    }

    fun updateButtons(animate: Boolean) {
        // undo buttons
        run {
            val selection = mapSelection
            // With no selection, both buttons are shown. With a selection, a button is shown only
            // while its stack has entries. INVISIBLE keeps the button's layout space.
            val visibility = when {
                (selection == null)
                        || selection.undoStack.isNotEmpty() ->
                    when {
                        isHiddenByMode() -> View.INVISIBLE
                        else -> View.VISIBLE
                    }
                else -> View.INVISIBLE
            }
            // Passing null as the style changes visibility without a transition.
            undoButton.setVisibilityAnimated(visibility,
                if (animate) TransitionStyle.SCALE else null)
        }

        // redo buttons
        run {
            val selection = mapSelection
            val visibility = when {
                (selection == null)
                        || selection.redoStack.isNotEmpty() ->
                    when {
                        isHiddenByMode() -> View.INVISIBLE
                        else -> View.VISIBLE
                    }
                else ->
                    View.INVISIBLE
            }
            redoButton.setVisibilityAnimated(visibility,
                if (animate) TransitionStyle.SCALE else null)
        }
    }

    /**
     * Subclasses return true to hide both buttons whatever the stacks hold.
     */
    open fun isHiddenByMode(): Boolean = false
}

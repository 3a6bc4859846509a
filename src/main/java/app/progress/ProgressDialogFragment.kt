/*
 * Shows a modal progress dialog for a TreeVisitor whose work runs through a TaskContext.
 * setProgressSource has to be called before the fragment is created. onCreate starts the task and
 * reads the maximum only when canStart2 finds the task and source set; otherwise createDialog2
 * dismisses and returns a bare Dialog. Cancelling or dismissing the dialog cancels the task, and
 * every dismissal reports back to the target fragment.
 */
package app.progress

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.calibration.ui.CalibrationParams
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.OnDialogButtonClick
import app.ui4.AnalyticsParams
import com.dradenia.android.library.logger.Logger
import geometry.model.TreeVisitor
import weltatra.android.locus.R

@Deprecated("Deprecated")
class ProgressDialogFragment : BaseDialogFragment2() {

    private var loadTask: TaskContext? = null
    private var progressSource: TreeVisitor? = null
    private var handler: Handler? = null

    /**
     * Taken from the source's getPriority when onCreate starts the task.
     */
    private var maxValue = 0
    lateinit var titleView: TextView
    lateinit var progressBar: ProgressBar
    lateinit var progressTextView: TextView

    public override fun onStart() {
        super.onStart()

        // A fragment with no task, for example one never given setProgressSource, closes itself as
        // soon as it starts.
        if (loadTask == null) {
            dismiss()
        }
    }

    override fun getState(): AnalyticsParams? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the task and source, across configuration changes
        // instead of recreating it empty.
        retainInstance = true

        if (canStart2()) {
            loadTask!!.start()
            maxValue = progressSource!!.getPriority()
        }
    }

    override fun onCancel(di: DialogInterface) {
        super.onCancel(di)
        // A user cancel passes true to the task, while onDismiss passes false.
        loadTask?.cancel(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        loadTask?.cancel(false)

        // Request code 0, result code 0 and no data are sent on every dismissal, including one
        // that follows a cancel.
        targetFragment?.onActivityResult(0, 0, null)
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // canStart2 has already dismissed; an empty Dialog is returned only because this method
        // must return one.
        if (!canStart2()) {
            Logger.logWarning("createDialog($savedInstanceState), cannot start")
            dismiss()
            return Dialog(requireContext(), theme)
        }

        // prepare custom view
        val builder = DialogBuilder(requireActivity(), progressSource!!.isSpecial())
        builder.themeRes = R.style.Theme_Dradenia_App_Dialog
        builder.contentView = View.inflate(requireActivity(), R.layout.layout_dialog_progress, null)
        builder.expandContent = false

        // add possibility cancel if it's allowed
        if (progressSource is CalibrationParams) {
            // Only calibration sources get a Cancel button; its listener requests cancel(false)
            // and returns true.
            builder.setNegativeButton(R.string.cancel, OnDialogButtonClick { _, _ -> loadTask?.cancel(false); true })
        }

        // create dialog
        val dialog = builder.create(builder.size)

        // initialize UI dialog
        titleView = dialog.contentView!!.findViewById<TextView>(R.id.text_view_title)!!
        progressBar = dialog.contentView!!.findViewById<ProgressBar>(R.id.progress_bar)!!
        progressTextView = dialog.contentView!!.findViewById<TextView>(R.id.text_view_progress)!!

        // set titles
        titleView.text = when {
            // An empty or null label falls back to the generic working string.
            TextUtils.isEmpty(progressSource!!.getLabel()) -> ResourceUtils.getStringRes(R.string.working)
            else -> progressSource!!.getLabel()
        }
        dialog.setCanceledOnTouchOutside(progressSource!!.isSpecial())

        with(progressBar) {
            isIndeterminate = true
            // The bar is always indeterminate here. max is set only for non-selectable sources
            // with a positive priority: priority 50 gives max 50, while priority 0 leaves the
            // default.
            if (!progressSource!!.isSelectable() && progressSource!!.getPriority() > 0) {
                max = progressSource!!.getPriority()
            }
        }

        // check if user can cancel dialog
        isCancelable = progressSource!!.isSpecial()
        // isSpecial governs cancelling by touch outside, by the builder and by the fragment alike.
        getDialog()?.setCancelable(isCancelable)

        return dialog
    }

    internal fun canStart2(): Boolean {
        try {
            // A missing task, source or activity, or a finishing activity, dismisses the fragment
            // and returns false; an exception during the check is logged and also yields false.
            if (loadTask == null || progressSource == null || activity == null ||
                activity!!.isFinishing) {
                dismiss()
                Logger.logError("canStart(), problem with missing task")
                return false
            }
            return true
        } catch (e: Exception) {
            Logger.logError(e, "canStart()")
        }

        return false
    }

    fun setProgressSource(progressSource: TreeVisitor) {
        this.progressSource = progressSource
        // Replaces any earlier source and builds a new TaskContext bound to this fragment.
        this.loadTask = TaskContext(progressSource, this)

        // prepare handler for UI
        this.handler = Handler(Looper.getMainLooper())
    }
}

package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.coroutineScope
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import app.ui4.paddingValues
import app.locus.util2.ScreenTurnOffTimer
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.appcompat.app.AppCompatDialog
import app.locus.intents.enableEdgeToEdge
import zc.getActivity
import app.listing.ListItemParams

class AppDialog : AppCompatDialog {

    companion object {
        /**
         * Button handler that does nothing but close the dialog (DialogBuilder's Close / Cancel
         * buttons): `true` tells the button panel to dismiss.
         */
        @JvmField
        val CLOSE = OnDialogButtonClick { _, _ -> true }

        /**
         * Shows [items] as a list in the dialog set up by [builder] (title, cancelable) and shows
         * it. A click on an enabled row closes the dialog and then hands the clicked
         * [ListItemParams] to [onSelect]; disabled rows (headers) do nothing. A cancelable
         * dialog also gets the Cancel button.
         */
        @JvmStatic
        fun showListDialog(builder: DialogBuilder, items: List<ListItemParams>, onSelect: (Any?) -> Any?) {
            val dialog = arrayOfNulls<AppDialog>(1)
            val listView = android.widget.ListView(builder.context)
            listView.adapter = app.listing.ListItemAdapter2(builder.context, items)
            listView.setOnItemClickListener { parent, _, position, _ ->
                val item = parent.adapter.getItem(position) as? ListItemParams
                    ?: return@setOnItemClickListener
                if (!item.enabled) {
                    return@setOnItemClickListener
                }
                dialog[0]?.dismiss()
                onSelect(item)
            }
            builder.contentView = listView
            builder.fullHeight = true
            if (builder.cancelable) {
                builder.setNegativeCancel()
            }
            val created = builder.create(DialogSize.MIDDLE)
            dialog[0] = created
            created.show()
        }
    }

    // reference to parent
    private val host: DialogBuilder

    // optional dismiss listener
    @JvmField
    var dismissListener: DialogInterface.OnDismissListener? = null

    // optional cancel listener
    @JvmField
    var cancelListener: DialogInterface.OnCancelListener? = null

    // optional view to display
    @JvmField
    var contentView: View? = null

    // panel with buttons
    lateinit var buttonsPanel: PanelButtons

    // define if dialog is cancelable or not
    @JvmField
    var cancelable: Boolean = false

    /**
     * Default constructor.
     */
    constructor(host: DialogBuilder, context: Context, theme: Int) : super(context, theme) {
        this.host = host
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // notify that interaction was done
        ScreenTurnOffTimer.getInstance().resetTimer()

        // handle event
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Display this dialog.
     */
    override fun show() {
        // check if it is possible - if is in some activity that is not finishing or destroyed.
        val ctx = context.getActivity(false)
        // A finishing or destroyed activity can no longer host a window. Its listener still gets a
        // dismiss, so callers waiting on it are released. A context with no activity falls
        // through.
        if (ctx != null && ctx.isFinishing || ctx != null && ctx.isDestroyed) {
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).warn(
                    Logger.tag(category, null),
                    "show(), attempt to display dialog in finished activity", null
                )
            }
            dismissListener?.onDismiss(this)
            return
        }

        // check if window is accessible
        val window = window
        if (window == null) {
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).warn(
                    Logger.tag(category, null),
                    "show(), problem with 'window' of current dialog", null
                )
            }
            // Without a window, the soft-input and screen-on settings are skipped, but display is
            // still attempted.
            showSafely2()
            return
        }

        // pan window content when soft keyboard is displayed
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // make sure the interaction tracker is initialized
        ScreenTurnOffTimer.getInstance()

        // apply screen-on setting to the dialog window
        Prefs.alwaysScreenOn.setWindowHighlight(window)

        // display dialog
        showSafely2()
    }

    fun showSafely2() {
        try {
            // BadTokenException means the window token is no longer valid. It gets the same
            // outcome as a finished activity: stop, then notify the dismiss listener.
            super.show()
        } catch (ex: WindowManager.BadTokenException) {
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).error(
                    Logger.tag(category, null),
                    "showSafely(), window rejected by the window manager", ex
                )
            }
            onStop()
            dismissListener?.onDismiss(this)
        }
    }

    override fun onBackPressed() {
        // The host's handler gets first chance, and `true` consumes the press, so the dialog is
        // not cancelled. With no handler, the default handling runs.
        if (host.backPressHandler?.handleBackPress() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        val window = window
        // apply full screen size
        if (window != null
            && window.attributes.width == ViewGroup.LayoutParams.MATCH_PARENT
            && window.attributes.height == ViewGroup.LayoutParams.MATCH_PARENT
        ) {
            window.enableEdgeToEdge()
            window.paddingValues()
                .onEach { }
                .launchIn(lifecycle.coroutineScope)
        }
    }
}

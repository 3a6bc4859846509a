/*
 * Voucher-redeem dialog whose two layouts follow a StateViewModel's analytics state. createDialog2
 * inflates the view, fills the lateinit fields and subscribes to the state with a type 0
 * VoucherCallback, and onResume rebinds the current value, so both paths end in bindTaskData. The
 * idle state shows the code input with a consume button. An error shows its message with a back
 * button that resets the state, loading clears the buttons, and success passes the code to another
 * screen and dismisses. Buttons call back through VoucherCallback types 1 and 2.
 */
package app.state

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.context.AppContextHolder
import app.dialog.AppDialog
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import com.dradenia.android.library.androidCore.ui.views.clearButtons
import flows.launchWithLifecycle
import app.geocaching2.GeocachingUtils
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.storeitems.LoadingSwitcher
import app.store.voucher.ConsumeVoucherFragment
import input.EditTextWatcher
import app.ui4.AnalyticsParams
import app.ui4.SelectionMode
import app.ui4.ViewUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R

internal class VoucherDialogFragment : BaseDialogFragment2() {

    /**
     * Assigned in createDialog2 and read by VoucherCallback, so it must be set before any callback
     * fires.
     */
    lateinit var viewModel: StateViewModel

    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var layoutFirst: LinearLayout
    lateinit var layoutSecond: LinearLayout

    lateinit var etVoucherCode: EditText

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(screenName = "Redeem voucher", screenClass = "RedeemVoucherFragment")
    }

    override fun getDisplayStyleDefault(): DisplayMode = DisplayMode.DEFAULT

    @SuppressLint("InflateParams")
    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val v = View.inflate(requireContext(), R.layout.store_consume_voucher, null)
        loadingSwitcher = LoadingSwitcher(R.id.scroll_view_container, v)
        layoutFirst = v.findViewById(R.id.linear_layout_container_first)
        layoutSecond = v.findViewById(R.id.linear_layout_container_second)

        etVoucherCode = layoutFirst.findViewById(R.id.edit_text_voucher_code)
        etVoucherCode.addTextChangedListener(EditTextWatcher(etVoucherCode, 1))

        val tvVoucherContent: TextView = layoutSecond.findViewById(R.id.text_view_voucher_content)
        val llVoucherContent: LinearLayout = layoutSecond.findViewById(R.id.linear_layout_voucher_content)

        // ViewModelProvider scopes it to this fragment, so it survives configuration changes and
        // keeps the redeem state.
        viewModel = ViewModelProvider(this)[StateViewModel::class]
        // Passes each state value to bindTaskData through the type 0 callback.
        viewModel.analytics.launchWithLifecycle(this, VoucherCallback(this, 0))

        return DialogBuilder(requireActivity(), true).run {
            setTitle(R.string.voucher, R.drawable.ic_voucher)
            contentView = v
            fullHeight = true
            create(dialogSize)
        }
    }

    //
    // STATE RESOLVING
    //

    fun bindTaskData(data: FileItem) {
        // The Exception only carries a stack trace into the debug log, which is written only when
        // the default category's minimum level is 3 or lower.
        val ex = Exception()
        val category = LogCategory.DEFAULT
        if (category.minLevel.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "bindTaskData($data)", ex)
        }

        // Branches on the concrete state type, and any other type leaves the dialog unchanged.
        when (data) {
            is IdleState -> {
                layoutFirst.visibility = View.VISIBLE
                layoutSecond.visibility = View.GONE
                // Casts the dialog to AppDialog to reach its buttons panel, so any other dialog
                // type throws here.
                val appDialog = dialog as AppDialog
                appDialog.buttonsPanel.clearButtons()
                // The consume button runs the type 2 callback, which validates the code and starts
                // consumption.
                appDialog.buttonsPanel.setButton(-1, R.string.voucher_consume, VoucherCallback(this, 2))
                ViewUtils.selectText(etVoucherCode, SelectionMode.PRESELECT)
                loadingSwitcher.postLoadingVisibility(false)
            }
            is ResourceError -> {
                val input = data.info
                clearButtons()
                // Shows the error info in place of the content and replaces the buttons with a
                // single back button, whose type 1 callback resets the state.
                loadingSwitcher.showResult(input)
                loadingSwitcher.buttonsBar.hideAllButtons()
                loadingSwitcher.buttonsBar.setButton(-1, R.string.back, VoucherCallback(this, 1))
            }
            is ResourceLoading -> {
                clearButtons()
                // With the dialog buttons cleared, only the loading view is shown.
                loadingSwitcher.showLoadingDefault(false)
            }
            is ResourceSuccess -> {
                // A success item that is neither NamedKey nor NamedValue does nothing, and the
                // dialog stays open.
                when (val item = data.item) {
                    is NamedKey -> {
                        // Passes the key under "voucherCode" to the registered action. The !!
                        // throws when no current activity is held.
                        ActionRegistry2.executeAction(
                            actionId = 10707L,
                            activity = AppContextHolder.currentActivity!!,
                            origin = ActionSource.UNTRACKABLE,
                            bundle = Bundle().apply {
                                this.putString("voucherCode", item.key)
                            })
                        dismiss()
                    }
                    is NamedValue -> {
                        // Opens the consume screen with the code as its argument and then closes
                        // this dialog.
                        val v = ConsumeVoucherFragment().apply {
                            setArguments(Bundle().apply {
                                this.putString("KEY_S_VOUCHER_CODE", item.value)
                            })
                        }
                        GeocachingUtils.showDialogForClass(v, requireActivity())
                        dismiss()
                    }
                }
            }
        }
    }

    //
    // LIFECYCLE
    //

    override fun onResume() {
        // call super
        super.onResume()

        // bind current data
        bindTaskData(viewModel.analytics.value)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // check and process possible bundle
        arguments.also { b ->
            if (b != null && b.containsKey(KEY_L_AUTO_CONSUME_ITEM_ID)) {
                b.getLong(KEY_L_AUTO_CONSUME_ITEM_ID)
            }
        }
    }

    //
    // CONTROLS
    //

    private fun clearButtons() {
        (dialog as AppDialog).buttonsPanel.clearButtons()
    }

    companion object {

        /**
         * Bundle key of an item ID to consume automatically.
         */
        const val KEY_L_AUTO_CONSUME_ITEM_ID = "KEY_L_AUTO_CONSUME_ITEM_ID"
    }
}

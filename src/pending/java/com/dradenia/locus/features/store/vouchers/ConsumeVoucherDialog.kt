/*
 * Runs a voucher dialog in which the user types a voucher code, sees what the voucher contains,
 * and consumes it. Two view model states drive the views: the voucher detail state switches
 * between the input form, the loading view, the voucher content and an error, and the consume
 * state switches between loading, an error, and dismissing the dialog on success. The observers
 * and onActivityCreated both route through the same bind methods. The consume state takes over
 * whenever it is not EMPTY. An item id passed in the arguments can consume a matching single-item
 * voucher without showing its content.
 */
package com.dradenia.locus.features.store.vouchers

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import o.ActivityHolder
import o.ActivityNavigator
import o.MaterialDialog
import o.HostActivity
import o.HtmlFormatter
import app.error.ErrorInfo as ItemDataSource
import app.storeitems.LoadingSwitcher
import o.Logger
import o.RequestState
import o.Scheduler
import o.StoreLauncher
import o.StringChecks
import o.ViewUtils
import o.VoucherDetail
import o.VoucherViewModel

class ConsumeVoucherDialog : DialogFragmentEx() {

    private lateinit var loadingSwitcher: LoadingSwitcher

    private lateinit var layoutFirst: LinearLayout
    private lateinit var layoutSecond: LinearLayout

    private lateinit var etVoucherCode: EditText
    private lateinit var tvVoucherContent: TextView
    private lateinit var llVoucherContent: LinearLayout

    private lateinit var viewModel: VoucherViewModel

    /**
     * The value -1 means no auto-consume was requested. Otherwise it holds the item id read from
     * the arguments in onAttach.
     */
    private var autoConsumeItemId: Long = -1L
    /**
     * Makes auto-consume fire at most once for this instance, even if the detail state is bound to
     * SUCCESS again. It is a plain field, so it is not kept in the saved state.
     */
    private var autoConsumeHandled: Boolean = false
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // prepare main view first
        val view = View.inflate(context, R.layout.store_consume_voucher, null)
        loadingSwitcher = LoadingSwitcher(R.id.scroll_view_container, view)
        layoutFirst = view.findViewById(R.id.linear_layout_container_first)
        layoutSecond = view.findViewById(R.id.linear_layout_container_second)
        etVoucherCode = layoutFirst.findViewById(R.id.edit_text_voucher_code)
        StringChecks.setupInput(etVoucherCode)
        tvVoucherContent = layoutSecond.findViewById(R.id.text_view_voucher_content)
        llVoucherContent = layoutSecond.findViewById(R.id.linear_layout_voucher_content)

        // prepare view model
        viewModel = ViewModelProvider(this).get(VoucherViewModel::class.java)
        // Each emission re-binds the views, with the fragment as lifecycle owner, so updates stop
        // once it is destroyed.
        viewModel.voucherDetailState().observe(this) { bindVoucherDetail(it) }
        viewModel.consumeState().observe(this) { bindConsumeResult(it) }
        
        // build dialog
        val builder = MaterialDialog.Builder(context, true).apply {
            setTitleAndIcon(R.string.voucher, R.drawable.ic_voucher)
            setView(view, true)
        }
        return builder.create()
    }

    /**
     * onAttach runs before onCreateDialog, so autoConsumeItemId is already set when the first
     * detail state is bound.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        arguments?.let {
            if (it.containsKey("KEY_L_AUTO_CONSUME_ITEM_ID")) {
                val itemId = it.getLong("KEY_L_AUTO_CONSUME_ITEM_ID")
                this.autoConsumeItemId = itemId
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // bindConsumeResult throws on EMPTY, so an idle consume state falls back to the detail
        // state. Any other consume state, whether loading, done or failed, wins so that its
        // outcome is what shows.
        if (viewModel.consumeState().get().status == RequestState.Status.EMPTY) {
            bindVoucherDetail(viewModel.voucherDetailState().get())
        } else {
            bindConsumeResult(viewModel.consumeState().get())
        }
    }

    private fun bindVoucherDetail(state: RequestState<VoucherDetail>) {
        Logger.log(Exception(), "bindVoucherDetail(%s)", state)
        when (state.status) {
            RequestState.Status.EMPTY ->
                showInputLayout()

            RequestState.Status.LOADING ->
                showLoading()

            RequestState.Status.SUCCESS -> {
                val voucher = state.data!!
                // auto consume handling
                if (autoConsumeItemId != -1L && !autoConsumeHandled && voucher.isValid) {
                    if (voucher.items.size == 1) {
                        val item = voucher.items[0]
                        if (item.id == autoConsumeItemId) {
                            autoConsumeHandled = true
                            viewModel.consume()
                            // Skipping showVoucherContent leaves the screen to the consume state
                            // observer, which shows loading and then dismisses or shows the error.
                            return
                        }
                    }
                }
                showVoucherContent(voucher)
            }

            RequestState.Status.ERROR ->
                showError(state.error!!)
        }
    }

    private fun bindConsumeResult(state: RequestState<Unit>) {
        when (state.status) {
            RequestState.Status.EMPTY ->
                throw IllegalArgumentException("Unable to handle empty task")

            RequestState.Status.LOADING ->
                showLoading()

            RequestState.Status.SUCCESS -> {
                // on success, open the single consumed item of type 1
                if (activity is HostActivity) {
                    val hostActivity = ActivityHolder.getCurrentActivity() as HostActivity
                    // Reads the detail data with !!, so it throws if the detail state holds no
                    // data when consume succeeds.
                    val voucher = viewModel.voucherDetailState().get().data!!
                    if (voucher.isValid && voucher.items.size == 1) {
                        val voucherItem = voucher.items[0]
                        if (voucherItem.type == 1) {
                            ActivityNavigator.openItem(hostActivity, voucherItem.id)
                        }
                    }
                }
                // work is done, close the dialog
                dismiss()
            }

            RequestState.Status.ERROR ->
                showError(state.error!!)
        }
    }

    private fun showInputLayout() {
        // show correct views
        layoutFirst.visibility = View.VISIBLE
        layoutSecond.visibility = View.GONE

        // prepare button
        setDialogButton(R.string.voucher_consume, {
            // The code must be four letters or digits, a hyphen, then four more. For example,
            // "AB12-CD34" passes and "AB12CD34" does not. On a null result the click neither hides
            // the keyboard nor consumes anything.
            StringChecks.validate(etVoucherCode, "^[a-zA-Z\\d]{4}-[a-zA-Z\\d]{4}$")?.let {
                Scheduler.hideKeyboard(etVoucherCode)
                viewModel.consume(it)
            }
            false
        })
        Scheduler.showKeyboard(etVoucherCode)
        loadingSwitcher.postLoadingVisibility(false)
    }
    
    private fun showVoucherContent(voucher: VoucherDetail) {
        // show correct views
        layoutFirst.visibility = View.GONE
        layoutSecond.visibility = View.VISIBLE
        // Both content views start hidden so only the chosen branch shows. A voucher with no text
        // that is invalid or has no items shows neither, leaving just the consume button.
        tvVoucherContent.visibility = View.GONE
        llVoucherContent.visibility = View.GONE
        
        // Text takes precedence over items. A voucher with both shows only its text.
        if (voucher.hasText()) {
            // prepare text content
            SpannableStringBuilder().let { ssb: SpannableStringBuilder ->
                ssb.append(StoreLauncher.formatText(voucher.text))
                tvVoucherContent.text = HtmlFormatter.format(ssb.toString())
                tvVoucherContent.visibility = View.VISIBLE
            }
        } else if (voucher.isValid && voucher.items.size > 0) {
            // prepare item views
            ViewUtils.setGone(llVoucherContent, false)
            // Appends one view per item into llVoucherContent without removing earlier children.
            voucher.items.forEach {
                StoreLauncher
                        .addItem(requireContext(), llVoucherContent, it, null)
            }
            llVoucherContent.visibility = View.VISIBLE
        } else if (voucher.isValid && voucher.items.size > 0) {
            // prepare items
            SpannableStringBuilder().let { ssb: SpannableStringBuilder ->
                // add all items
                voucher.items.forEach {
                    ssb.append(" &middot; ").append(it.name).append("\n")
                }
                tvVoucherContent.text = HtmlFormatter.format(ssb.toString())
                tvVoucherContent.visibility = View.VISIBLE
            }
        }

        // prepare button
        setDialogButton(R.string.voucher_consume, {
            // This calls consume with no argument, while the input form passes the typed code.
            viewModel.consume()
            false
        })
        loadingSwitcher.postLoadingVisibility(false)
    }

    private fun showLoading() {
        // Hiding every button while a request runs means the user cannot start a second consume.
        clearDialogButtons()
        loadingSwitcher.showLoadingDefault(false)
    }

    private fun showError(error: ItemDataSource) {
        clearDialogButtons()
        // No button is set back after an error, so the dialog offers no action from this state.
        loadingSwitcher.showResult(error)
    }

    private fun setDialogButton(textRes: Int, clickListener: (Int) -> Boolean) {
        val dialog = dialog as MaterialDialog
        // All buttons are hidden first, so each screen shows only the single button it sets.
        dialog.buttons.hideAllButtons()
        dialog.buttons.setButton(-1, textRes, clickListener)
    }

    private fun clearDialogButtons() {
        (dialog as MaterialDialog).buttons.hideAllButtons()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    companion object

}

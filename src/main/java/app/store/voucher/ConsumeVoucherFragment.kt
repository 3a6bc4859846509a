/*
 * Shows a dialog where the user enters a voucher code, previews what the voucher contains, and
 * then consumes it. createDialog2 builds the views, gets VoucherViewModel and subscribes
 * voucherState and consumeState through ConsumeVoucherCallback with ids 0 and 1, so state changes
 * arrive in bindVoucherDetail and handleVoucherEvent. Detail loading and consuming run on plain
 * background threads, started here or by the positive button's callback (id 2 or 3). Fragment
 * arguments can preload a code and name an item id that is consumed without a button press once
 * its detail arrives. The state handlers use lateinit views that createDialog2 assigns.
 */
package app.store.voucher

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.android.library.androidCore.ui.views.clearButtons
import com.dradenia.locus.api.v2.server.data.StoreVoucherDetail
import com.dradenia.locus.features.store.gui.StoreActivity
import app.dialog.AppDialog
import app.dialog.BaseDialogFragment2 as BaseDialogFragment
import app.dialog.DialogBuilder
import app.form.launchWithLifecycle
import html.toSpannedText as getHtmlUnescapedLazySpanned
import input.EditTextWatcher
import app.storeitems.LoadingSwitcher
import weltatra.android.locus.R
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.dispatch9.StoreItemHelpers as StoreItemUtils
import app.store.ui.StoreGridItemViewHolder
import app.store.ui.StoreViewMode
import app.ui4.AnalyticsParams
import app.ui4.SelectionMode
import app.ui4.ViewUtils
import app.connectivity.StringUtils

/**
 * Fragment for consuming new vouchers.
 */
class ConsumeVoucherFragment:
    BaseDialogFragment() {

    // view model for this fragment
    lateinit var viewModel: VoucherViewModel

    // loading switcher
    lateinit var loadingSwitcher: LoadingSwitcher

    // first layout, input of the voucher code
    lateinit var layoutFirst: LinearLayout
    /**
     * ConsumeVoucherCallback with id 2 checks this text against two groups of four letters or
     * digits joined by a hyphen, such as "AB12-CD34", and only then hides the keyboard and loads
     * the detail.
     */
    lateinit var etVoucherCode: EditText

    // second layout, content of the voucher
    lateinit var layoutSecond: LinearLayout
    /**
     * tvVoucherContent shows text content (the price for isLoCoinVoucher), while llVoucherContent
     * receives one inflated row per store item.
     */
    lateinit var tvVoucherContent: TextView
    lateinit var llVoucherContent: LinearLayout

    /**
     * Optional - ID of the item we would like to consume.
     */
    var autoConsumeItemId: Long = -1

    // true once the automatic consume was started
    var consumeStarted = false

    public override fun onAttach(context: Context) {
        super.onAttach(context)

        // -1 stays as the "no auto consume" value unless the key is present, so passing -1
        // explicitly also leaves auto consume off.
        arguments?.let {
            if (it.containsKey(KEY_L_AUTO_CONSUME_ITEM_ID)) {
                autoConsumeItemId = it.getLong(KEY_L_AUTO_CONSUME_ITEM_ID)
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        // check consume state
        val cs = viewModel.consumeState.value
        // The screen is rebuilt from the view model's current values: while consuming is idle the
        // detail state drives the views, otherwise the consume state does, so an ongoing or failed
        // consume keeps its progress or error view.
        if (cs is IdleState) {
            bindVoucherDetail(viewModel.voucherState.value)
        } else {
            handleVoucherEvent(viewModel.consumeState.value)
        }
    }

    public override fun getState() = AnalyticsParams(
        "Consume voucher", "ConsumeVoucherFragment", null, null
    )

    public override fun canShowDirectly(): Boolean {
        return false
    }

    public override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because the view is handed to the dialog builder as its custom
        // view below.
        val view = View.inflate(context, R.layout.store_consume_voucher, null)

        // add progress view
        loadingSwitcher = LoadingSwitcher(R.id.scroll_view_container, view)

        // get access to views
        layoutFirst = view.findViewById(R.id.linear_layout_container_first)
        layoutSecond = view.findViewById(R.id.linear_layout_container_second)

        // voucher code part, watch changes of the entered code
        etVoucherCode = layoutFirst.findViewById(R.id.edit_text_voucher_code)
        etVoucherCode.addTextChangedListener(EditTextWatcher(etVoucherCode, 1))

        // voucher info part
        tvVoucherContent = layoutSecond.findViewById(R.id.text_view_voucher_content)
        llVoucherContent = layoutSecond.findViewById(R.id.linear_layout_voucher_content)

        // bind view model
        viewModel = ViewModelProvider(this)[VoucherViewModel::class.java]

        // bind response view
        viewModel.voucherState.launchWithLifecycle(this,
            ConsumeVoucherCallback(this, 0))
        // Both subscriptions are bound to this fragment's lifecycle, and consume updates are
        // routed to handleVoucherEvent by callback id 1.
        viewModel.consumeState.launchWithLifecycle(this,
            ConsumeVoucherCallback(this, 1))

        // handle existing voucher
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the view model obtained from
            // ViewModelProvider still holds the earlier states, so the code is not loaded twice.
            arguments?.getString(KEY_S_VOUCHER_CODE)?.let {
                // An empty code loads nothing and leaves the input layout for manual entry.
                if (StringUtils.isNotEmpty(it)) {
                    etVoucherCode.setText(it)
                    // Runs off the main thread; the result comes back through voucherState and
                    // bindVoucherDetail.
                    Thread { viewModel.setVoucherDetail(it) }.start()
                }
            }
        }

        return DialogBuilder(requireContext(), true)
            .setTitle(R.string.voucher, R.drawable.ic_voucher)
            .setCustomView(view)
            .setFullHeight(true)
            .let { it.create(it.size) }
    }

    /**
     * Reacts to consumeState; on success the voucher detail is read from voucherState, which this
     * code expects to be a ResourceSuccess holding a StoreVoucherDetail.
     */
    fun handleVoucherEvent(state: FileItem) {
        when (state) {
            is ResourceSuccess -> {
                // handle voucher detail
                val detailList = (viewModel.voucherState.value as ResourceSuccess)
                    .item as StoreVoucherDetail

                // Only a single-item voucher whose item has itemType 1 opens the store screen for
                // that item, passing its id under "item_id"; every success ends by dismissing the
                // dialog.
                if (detailList.isItemsVoucher && detailList.storeDataItems.size == 1) {
                    val item = detailList.storeDataItems[0]
                    if (item.itemType == 1) {
                        val activity = requireActivity()
                        val intent = Intent(activity, StoreActivity::class.java)
                        intent.putExtra("item_id", item.itemId)
                        activity.startActivity(intent)
                    }
                }

                // close dialog
                dismiss()
            }
            is ResourceError -> {
                // clear buttons
                (dialog as AppDialog).buttonsPanel.clearButtons()
                // show error view
                loadingSwitcher.showResult(state.info)
            }
            is ResourceLoading -> {
                // clear buttons
                (dialog as AppDialog).buttonsPanel.clearButtons()
                // show progress view
                loadingSwitcher.showLoadingDefault(false)
            }
            is IdleState -> {}
        }
    }

    /**
     * Reacts to voucherState by switching between the code entry layout and the content layout and
     * choosing which positive button callback is attached.
     */
    fun bindVoucherDetail(state: FileItem) {
        Logger.d(Exception()) { "bindVoucherDetail($state)" }
        when (state) {
            is ResourceSuccess -> {
                // handle voucher detail
                val detailList = state.item as StoreVoucherDetail

                // check if we see auto consume item id
                if ((autoConsumeItemId != -1L) && (!consumeStarted)
                    && detailList.isItemsVoucher
                    && detailList.storeDataItems.size == 1
                    && detailList.storeDataItems[0].itemId == autoConsumeItemId
                ) {
                    // no need to continue work, consume voucher
                    consumeStarted = true
                    // consumeStarted is set first so a later success for the same detail, such as
                    // the rebind in onResume, cannot start a second consume. For example, with
                    // autoConsumeItemId 42 a voucher with exactly one item of id 42 is consumed,
                    // while two items or another id fall through to the normal preview. Returning
                    // early leaves the current view until consumeState reports.
                    Thread { viewModel.consumeVoucher() }.start()
                    // no need to continue processing
                    return
                }

                // update views
                layoutFirst.visibility = View.GONE
                // Both content views are hidden first so that only the branch that matches makes
                // one visible; a detail matching no branch shows an empty content layout that
                // still has the consume button.
                layoutSecond.visibility = View.VISIBLE
                tvVoucherContent.visibility = View.GONE
                llVoucherContent.visibility = View.GONE

                // show content
                if (detailList.isLoCoinVoucher) {
                    // The price is built at size 20 with the coin mark and without HTML encoding,
                    // then the string is parsed as HTML into spanned text.
                    tvVoucherContent.text = SpannableStringBuilder().apply {
                        append(StoreItemUtils.getPriceText(
                            priceSize = 20,
                            priceValue = detailList.loCoins,
                            addLocoinMark = true,
                            htmlEncode = false
                        ))
                    }.toString().getHtmlUnescapedLazySpanned()
                    tvVoucherContent.visibility = View.VISIBLE
                } else if (detailList.isItemsVoucher && detailList.storeDataItems.isNotEmpty()) {
                    ViewUtils.unbindViews(llVoucherContent, false)
                    detailList.storeDataItems.forEach {
                        View.inflate(requireContext(), R.layout.store_screen_item_list_small, llVoucherContent)
                        // View.inflate with a parent attaches the row and returns the parent, so
                        // the new row is taken as the container's last child.
                        StoreGridItemViewHolder(llVoucherContent.getChildAt(llVoucherContent.childCount - 1))
                            .apply {
                                bind(it, StoreViewMode.LIST, isWideScreen = true)
                                setClickListener(null)
                            }
                    }

                    llVoucherContent.visibility = View.VISIBLE
                } else if (detailList.isItemsVoucher && detailList.storeDataItems.isNotEmpty()) {
                    tvVoucherContent.text = SpannableStringBuilder().apply {
                        detailList.storeDataItems.forEach {
                            append(" • ")
                                .append(it.name)
                                .append("\n")
                        }
                    }.toString().getHtmlUnescapedLazySpanned()
                    tvVoucherContent.visibility = View.VISIBLE
                }

                // clear buttons
                (dialog as AppDialog).buttonsPanel.apply {
                    // The positive button now uses callback id 3, so pressing it consumes the
                    // voucher instead of validating a code.
                    clearButtons()
                    // set new buttons
                    setButton(DialogInterface.BUTTON_POSITIVE,
                        R.string.voucher_consume,
                        ConsumeVoucherCallback(this@ConsumeVoucherFragment, 3))
                }
                // hide progress view
                loadingSwitcher.postLoadingVisibility(false)
            }
            is ResourceError -> {
                // clear buttons
                (dialog as AppDialog).buttonsPanel.clearButtons()
                // show error view
                loadingSwitcher.showResult(state.info)
            }
            is ResourceLoading -> {
                // clear buttons
                (dialog as AppDialog).buttonsPanel.clearButtons()
                // show progress view
                loadingSwitcher.showLoadingDefault(false)
            }
            is IdleState -> {
                // Idle means no code has been loaded, so the entry layout returns and the positive
                // button uses callback id 2 to validate the entered code and load its detail.
                layoutFirst.visibility = View.VISIBLE
                layoutSecond.visibility = View.GONE

                // clear buttons
                (dialog as AppDialog).buttonsPanel.clearButtons()
                // set new buttons
                (dialog as AppDialog).buttonsPanel.setButton(DialogInterface.BUTTON_POSITIVE,
                    R.string.voucher_consume,
                    ConsumeVoucherCallback(this@ConsumeVoucherFragment, 2))
                ViewUtils.selectText(etVoucherCode, SelectionMode.PRESELECT)

                // hide progress view
                loadingSwitcher.postLoadingVisibility(false)
            }
        }
    }

    /**
     * The S and L prefixes match how the values are read: the code with getString in createDialog2
     * and the item id with getLong in onAttach.
     */
    companion object {
        /**
         * Constant for key to pass voucher code that is loaded right away.
         */
        const val KEY_S_VOUCHER_CODE = "KEY_S_VOUCHER_CODE"

        /**
         * Constant for key to pass item id to auto consume.
         */
        const val KEY_L_AUTO_CONSUME_ITEM_ID = "KEY_L_AUTO_CONSUME_ITEM_ID"
    }
}

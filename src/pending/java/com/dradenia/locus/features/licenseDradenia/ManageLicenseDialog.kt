/*
 * Shows the current license status in a dialog and offers the matching action. The view model is
 * fetched in onAttach, so it already exists when onCreateDialog builds the content, subscribes to
 * the model's state and keeps the loading switcher and button panel. Every state change and every
 * resume calls updateUi, which clears the buttons and draws one view: trial, error, loading or a
 * valid-license summary. Its positive buttons open confirmation dialogs that start LicenseHelper
 * with the holder's activity.
 */
package com.dradenia.locus.features.licenseDradenia

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R as locusR
import java.util.Calendar
import o.ActivityHolder
import o.ConfirmDialog
import app.storeitems.ContainerBuilder as ContentGenerator
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import common.InputFields
import common.LicenseHelper
import common.LicenseModel
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.MaterialDialog
import common.RequestState.Status
import o.StringResolver
import common.observeData

class ManageLicenseDialog : DialogFragmentEx() {

    // generic data/UI
    private lateinit var model: LicenseModel
    /**
     * Both fields are assigned in onCreateDialog, and updateUi reads them, so updateUi cannot run
     * before the dialog is created.
     */
    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var buttons: PanelButtons


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Obtaining the model here, before onCreateDialog, lets the state observer be registered
        // on it during dialog creation; scoping to this fragment keeps one instance across its
        // recreations.
        model = ViewModelProvider(this)[LicenseModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()

        // prepare content
        val cho = ContentGenerator(ctx, null).apply {
            loadingEnabled = true
        }.build(0)
        // This switcher is the single area where the error, loading and info states are shown.
        loadingSwitcher = cho.switcher!!

        // create dialog
        model.state.observeData(this) { updateUi() }
        val dialog = MaterialDialog.AlertDialogBuilder(context, true)
            .setTitle(locusR.string.license_manager, locusR.drawable.ic_store)
            .setCustomView(cho.root)
            .setStyle(MaterialDialog.AlertDialogBuilder.Style.FLAT)
            .create()
        // updateUi resets and refills this panel on each refresh, so no buttons from a previous
        // state remain.
        buttons = dialog.buttonsPanel
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Redraws on each resume as well as on state changes, so the dialog matches the model
        // after returning from another screen.
        updateUi()
    }

    private fun updateUi() {
        // clean old buttons
        buttons.reset()

        // check trial state
        if (model.remainingTime > 0) {
            loadingSwitcher.showState(LicenseHelper.loadingState())
            buttons.setButton(DialogInterface.BUTTON_POSITIVE, locusR.string.license_new_code) {
                showCancelTrialDialog()
                true
            }
            return
        }

        val state = model.state.value
        when (state!!.status) {
            Status.EMPTY -> TODO()
            Status.ERROR -> {
                // show error
                loadingSwitcher.showState(state.error!!)
                buttons.setButton(DialogInterface.BUTTON_POSITIVE, locusR.string.close) {
                    dismiss()
                    true
                }
            }
            Status.LOADING -> {
                loadingSwitcher.showLoadingDefault(false)
            }
            Status.SUCCESS -> {
                val data = model.state.value!!.data!!

                // build info
                val sb = StringBuilder()
                // Only the first two and last two characters of the ID are shown, e.g. "AB12CD34"
                // becomes "AB...34".
                sb.append(StringResolver.getS(locusR.string.license_X_valid,
                    "${data.id.substring(0, 2)}...${data.id.takeLast(2)}"))
                sb.append('\n')

                // set valid till time
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = data.validTill
                // A validTill falling in year 3000 or later gets no expiry line; the summary then
                // holds only the ID line.
                if (calendar.get(Calendar.YEAR) < 3000) {
                    sb.append('\n')
                    sb.append(StringResolver.getS(locusR.string.license_expire_at_X,
                        InputFields.format(data.validTill, InputFields.Format.FULL,
                        true)))
                    sb.append('\n')
                }

                // set info
                loadingSwitcher.showInfoState(locusR.drawable.ic_ok, AnnotatedText(StringResolver.getS(locusR.string.licence_valid)),
                    AnnotatedText(sb.toString()), "", null, true)

                // set button(s)
                buttons.setButton(DialogInterface.BUTTON_POSITIVE,
                    locusR.string.license_renew_code) {
                    showNewCodeDialog()
                    true
                }
            }
        }
    }

    /**
     * The positive handler starts LicenseHelper on ActivityHolder's activity rather than on
     * requireActivity().
     */
    private fun showCancelTrialDialog() {
        ConfirmDialog(requireActivity(), ConfirmDialog.Kind.QUESTION)
            .setTitle(locusR.string.license_cancel_trial)
            .setPositiveButton(locusR.string.license_new_code) { _, _, _ ->
                LicenseHelper.start(ActivityHolder.activity!!)
                true
            }
            .show()
    }

    /**
     * Same flow as showCancelTrialDialog, differing only in the title and button text.
     */
    private fun showNewCodeDialog() {
        ConfirmDialog(requireActivity(), ConfirmDialog.Kind.QUESTION)
            .setTitle(locusR.string.license_new_code_question)
            .setPositiveButton(locusR.string.license_renew_code) { _, _, _ ->
                LicenseHelper.start(ActivityHolder.activity!!)
                true
            }
            .show()
    }
}

/*
 * Shows a bottom-sheet dialog with three buttons for the user's response to a rating request. Each
 * button calls the rate-us helper, logs its own analytics event and dismisses the sheet. The
 * positive and negative buttons call prepare() before they act, while the neutral button calls
 * postpone() instead. The companion's show() displays the dialog under a fixed tag and logs that
 * it was shown.
 */
package com.dradenia.locus.basic.features.rateUs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.dradenia.android.library.core.gui.CoreActivity
import com.dradenia.android.library.core.gui.bottomSheet.BottomSheetDialogFragmentEx
import common.Analytics
import o.ClipboardHelper2
import common.RateUsHelper
import common.StyleDefaults
import weltatra.android.locus.R

/**
 * Simple class which represents info dialog with buttons to rate the app.
 */
class RateUsDialog : BottomSheetDialogFragmentEx() {

    override fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        // The layout is inflated without a parent, and the view returned here becomes the sheet's
        // content.
        val view = inflater.inflate(R.layout.rate_us_dialog, null)

        view.findViewById<Button>(R.id.button_rate_us_positive).apply {
            setText(R.string.rate_us_pos_v1)
            setOnClickListener {
                // prepare() runs before the store is opened, and the negative path calls it in the
                // same way.
                RateUsHelper.instance.prepare()
                RateUsHelper.instance.openStore(requireContext())
                Analytics.instance.logEvent("lma_rate_us_positive")
                dismiss()
            }
        }
        view.findViewById<Button>(R.id.button_rate_us_neutral).apply {
            setText(R.string.rate_us_neu_v1)
            setOnClickListener {
                RateUsHelper.instance.postpone()
                Analytics.instance.logEvent("lma_rate_us_neutral")
                dismiss()
            }
        }
        view.findViewById<Button>(R.id.button_rate_us_negative).apply {
            setText(R.string.rate_us_neg_v1)
            setOnClickListener {
                RateUsHelper.instance.prepare()
                // The negative choice does not open the store; it only copies the configured
                // rateUsUrl to the clipboard.
                ClipboardHelper2.copyToClipboard(requireActivity(), StyleDefaults.config.rateUsUrl)
                Analytics.instance.logEvent("lma_rate_us_negative")
                dismiss()
            }
        }

        return view
    }

    companion object {

        /**
         * Show "Rate us" dialog
         * @param act activity which will hold this dialog
         */
        fun show(act: CoreActivity) {
            // The show event is logged as soon as the dialog is requested, whichever button the
            // user later presses.
            act.showDialog(RateUsDialog(), "DIALOG_TAG_RATE_US")
            Analytics.instance.logEvent("lma_rate_us_show")
        }
    }
}

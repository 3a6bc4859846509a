/*
 * Runnable used for the privacy policy row: when run, it opens the stored URL with
 * ClipboardHelper2 from the fragment's activity.
 */
package com.dradenia.locus.gui.activities.info

import android.widget.TableLayout
import o.ClipboardHelper2
internal class PrivacyPolicyRunnable(
        private val url: String,
        private val fragment: InfoAboutFragment,
        private val table: TableLayout) : Runnable {

    override fun run() {
        ClipboardHelper2.openUrl(fragment.requireActivity(), url)
    }
}

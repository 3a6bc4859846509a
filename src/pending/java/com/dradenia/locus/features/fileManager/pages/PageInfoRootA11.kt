/*
 * Shows an information panel that lets the user either continue to page 1 restricted to private
 * storage or leave by finishing the host activity. onCreateView builds a container with the info
 * panel enabled, and showInfoPanel then fills in its content and buttons before the view is
 * returned.
 */
package com.dradenia.locus.features.fileManager.pages

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dradenia.locus.core.R

import o.PageViewBuilder
import o.PageViewContainer
import o.StringResolver

/**
 * Information page with option to continue into private storage or to close the page.
 */
class PageInfoRootA11 : APageBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // prepare root view
        val vPanel = PageViewBuilder(act) {
            // showInfoPanel expects the panel to exist, because its later !! calls throw if
            // getInfoPanel() returns null.
            enableInfoPanel(true)
        }.build()

        // update info panel
        showInfoPanel(vPanel)

        return vPanel.getView()
    }

    private fun showInfoPanel(vPanel: PageViewContainer) {
        vPanel.getInfoPanel()?.setContent(
            iconResId = R.drawable.var_panel_info_error_01,
            title = StringResolver.getS(R.string.page_info_root_a11_title),
            text = StringResolver.getS(R.string.page_info_root_a11_desc),
            buttonText = StringResolver.getS(R.string.continu),
            buttonClickListener = {
                // open the next page
                act.showPage(1L)
            }
        )

        // These buttons are set after setContent on the panel's button view. The positive one
        // reuses the continue label but also passes a bundle flag.
        vPanel.getInfoPanel()!!.getButtonsView().setButton(
            DialogInterface.BUTTON_POSITIVE,
            StringResolver.getS(R.string.continu)
        ) {
            // open the next page limited to private storage
            act.showPage(1L) {
                // The key is a plain string literal, so the receiving page must read exactly the
                // same literal.
                putBoolean("EXTRA_ONLY_PRIVATE_STORAGE", true)
            }
            false
        }
        vPanel.getInfoPanel()!!.getButtonsView().setButton(
            DialogInterface.BUTTON_NEGATIVE,
            StringResolver.getS(R.string.later)
        ) {
            // close page
            act.finish()
            true
        }
    }
}

/*
 * Builds a full-page notice inside a container whose loading switcher shows an illustration, a
 * title and a description. Both texts are formatted with the name from
 * RootMoveActions.getAppName(). A two-button bar sits under the notice, and its positive and
 * negative buttons pass the click to BackPressAction with selector 0 and 1. getState supplies this
 * page's analytics labels.
 */
package app.filemanager2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.context.ResourceUtils
import app.filemanager.RootMoveActions
import app.input.DispatchingFunction
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Informs that the access to the storage is limited and offers to change the directory.
 */
class PageLimitedAccessFragment : BaseFileManagerFragment() {

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Page info A11, after update limitation",
            "PageInfoA11AfterUpdateLimitationFragment",
            null,
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = requireFileManagerActivity()
        val contentView = ContainerBuilder(
            activity,
            DispatchingFunction(21)
        ).build(0)
        // The container view, not the switcher, is what onCreateView returns as the fragment's
        // root.
        val baseView = contentView.containerView as ViewGroup

        // ensure correct view state
        val switcher = contentView.switcher as LoadingSwitcher?
        if (switcher != null) {
            switcher.showIllustration(
                R.drawable.ill_empty,
                AnnotatedText(
                    R.string.filesystem_access_limited_move_root_X,
                    AnnotatedText(RootMoveActions.getAppName()),
                ),
                AnnotatedText(
                    R.string.file_manager_access_limited_move_root_desc_X,
                    AnnotatedText(RootMoveActions.getAppName()),
                )
            )
        }

        // setup button bar
        val buttonBar = switcher!!.buttonsBar
        // The `== true` turns BackPressAction's nullable result into a Boolean, so a null result
        // and a false result both yield false.
        buttonBar.setButton(
            DialogInterface.BUTTON_POSITIVE,
            ResourceUtils.getString(R.string.file_manager_change_directory),
            { BackPressAction(this, 0).invoke(it) == true }
        )
        // Same mapping as the positive button, only with selector 1.
        buttonBar.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            ResourceUtils.getString(R.string.later),
            { BackPressAction(this, 1).invoke(it) == true }
        )

        return baseView
    }
}

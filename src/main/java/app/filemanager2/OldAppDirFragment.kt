/*
 * Builds the file manager page shown when an old app directory is detected. onCreateView fills the
 * container's LoadingSwitcher with a warning illustration, a title and a description naming this
 * app. It then adds two buttons that pass this fragment and case 0 or 1 to MergeRootAction.
 * refreshTitle sets the file_manager title after the base runs, and getState names the page for
 * analytics.
 */
package app.filemanager2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradenia.locus.features.fileManager.FileManagerActivity
import app.ui4.AnalyticsParams
import svg.render.ContainerViews
import app.input.DispatchingFunction
import weltatra.android.locus.R
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.context.ResourceUtils
import app.filemanager.RootMoveActions
import app.ui6.AnnotatedText

internal class OldAppDirFragment : BaseFileManagerFragment() {

    override fun refreshTitle() {
        super.refreshTitle()
        getFileManagerActivity().setTitle(R.string.file_manager)
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Page info A11, offer merge old",
            "PageInfoA11OfferMergeOldFragment",
            null,
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity: FileManagerActivity = getFileManagerActivity()
        // The container's content must be a LoadingSwitcher. If it is null, the illustration is
        // skipped but the buttons bar access below then throws.
        val views: ContainerViews = ContainerBuilder(activity, DispatchingFunction(23)).build(0)

        // prepare loading switcher
        val switcher = views.content as LoadingSwitcher?
        switcher?.showIllustration(
            R.drawable.ill_warning,
            AnnotatedText(R.string.file_manager_old_app_dir_detected),
            AnnotatedText(
                R.string.file_manager_old_app_dir_detected_desc_X,
                AnnotatedText(RootMoveActions.getAppName())
            )
        )

        // create buttons panel
        with(switcher!!.buttonsBar) {
            // Button -1, labelled change directory, uses case 0, and button -2, labelled later,
            // uses case 1. MergeRootAction decides what each one does.
            setButton(-1,
                ResourceUtils.getString(R.string.file_manager_change_directory),
                MergeRootAction(this@OldAppDirFragment, 0) as (Int) -> Boolean)
            setButton(-2,
                ResourceUtils.getString(R.string.later),
                MergeRootAction(this@OldAppDirFragment, 1) as (Int) -> Boolean)
        }

        return views.root as ViewGroup
    }
}

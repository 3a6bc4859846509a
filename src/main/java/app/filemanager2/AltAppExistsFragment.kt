/*
 * Builds the file manager page shown when an alternative app is detected, offering to share data
 * with it. onCreateView fills a LoadingSwitcher with an icon, a title naming the alternative app
 * and a description naming both apps. It then adds two buttons that pass this fragment and case 0
 * or 1 to PageNavigationAction. refreshTitle and getState supply the page title and the analytics
 * screen names.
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

internal class AltAppExistsFragment : BaseFileManagerFragment() {

    /**
     * The base runs first and the title is set afterwards, so file_manager replaces any title the
     * base sets.
     */
    override fun refreshTitle() {
        super.refreshTitle()
        requireFileManagerActivity().setTitle(R.string.file_manager)
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Page info, alt app exists",
            "PageInfoAltAppExistsShareDataFragment",
            null,
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity: FileManagerActivity = requireFileManagerActivity()
        // The container's content must be a LoadingSwitcher. If it is null, the illustration is
        // skipped but the buttons bar access below then throws. The icon name is read from a
        // string resource, and a resolved id of 0 or below, such as for an unknown name, falls
        // back to ill_warning.
        val views: ContainerViews = ContainerBuilder(activity, DispatchingFunction(24)).build(0)

        // get icon for alternative application
        val iconId = ResourceUtils.getDrawableId(
            ResourceUtils.getString(R.string.param_A11_alternative_app_icon))
            .takeIf { it > 0 }
            ?: R.drawable.ill_warning

        // prepare loading switcher
        val switcher = views.content as LoadingSwitcher?
        switcher?.showIllustration(
            iconId,
            AnnotatedText(
                R.string.file_manager_alt_app_detected_share_data_X,
                AnnotatedText(RootMoveActions.getAlternativeAppName())
            ),
            AnnotatedText(
                R.string.file_manager_alt_app_detected_share_data_desc_X,
                AnnotatedText(RootMoveActions.getAppName()),
                AnnotatedText(RootMoveActions.getAlternativeAppName())
            )
        )

        // create buttons panel
        with(switcher!!.buttonsBar) {
            // Button -1 is labelled continue and button -2 cancel. They differ only in the case
            // number, 0 or 1, handed to PageNavigationAction together with this fragment.
            setButton(-1,
                ResourceUtils.getString(R.string.continu),
                PageNavigationAction(this@AltAppExistsFragment, 0) as (Int) -> Boolean)
            setButton(-2,
                ResourceUtils.getString(R.string.cancel),
                PageNavigationAction(this@AltAppExistsFragment, 1) as (Int) -> Boolean)
        }

        return views.root as ViewGroup
    }
}

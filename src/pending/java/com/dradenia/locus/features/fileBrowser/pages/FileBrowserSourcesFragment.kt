/*
 * Shows a fixed grid of six buttons, each bound to one source id. Each button's title and icon
 * come from special cases for some ids and from Strings lookups for the rest. A button is visible
 * only if its id appears in actModel.sources.ids, and tapping it calls act.openSource with that
 * id. This page adds no rows to the menu and ignores menu taps.
 */
package com.dradenia.locus.features.fileBrowser.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradenia.locus.core.R
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import com.dradenia.android.library.androidCore.ui.views.GridButtonView as ExportButton
import o.IconFactory
import o.Icons
import o.ListItem
import o.StoragePermission
import o.StringResolver
import o.Strings
import o.ViewUtils
class FileBrowserSourcesFragment : ABaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.file_browser_sources_fragment, container, false)
    }

    /**
     * super must run first, because it sets act and actModel, which bindSourceButton reads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fun bindSourceButton(viewId: Int, source: Int) {
            // The !! throws if the layout lacks the given view id.
            val button = view.findViewById<ExportButton>(viewId)!!

            // The branches are checked in order. Source 0 gets the app-directory title only when
            // storage access is granted; otherwise it falls through to Strings.getTitle(0), whose
            // result is asserted non-null.
            button.setTitle(if (source == 0 && StoragePermission.checker.hasStorageAccess()) {
                StringResolver.getString(R.string.file_browser_storage_app_dir)
            } else {
                if (source == 11) {
                    StringResolver.getString(R.string.file_browser_storage_my_device)
                } else {
                    if (source == 10) {
                        StringResolver.getString(R.string.remote_file)
                    } else {
                        Strings.getTitle(source)!!
                    }
                }
            })

            // The icon view is forced to a 56dp square, converted to pixels for the current
            // density.
            ViewUtils.setWidth(button.ivIcon, DensityUtils.dpToPx(56f).toInt())
            ViewUtils.setHeight(button.ivIcon, DensityUtils.dpToPx(56f).toInt())

            val icons = Icons.instance

            // The branch order matches the title branches, so each button's title and icon come
            // from the same case.
            button.setIconDrawable(if (source == 0 && StoragePermission.checker.hasStorageAccess()) {
                IconFactory.create(R.drawable.ic_folder_root).tint(icons).build()
            } else {
                if (source == 11) {
                    IconFactory.create(R.drawable.ic_smartphone).tint(icons).build()
                } else {
                    if (source == 10) {
                        IconFactory.create(R.drawable.ic_remote_file).tint(icons).build()
                    } else {
                        Strings.getIcon(source, icons)
                    }
                }
            }, true)

            button.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    // The listener captures this call's source, so each button opens its own id.
                    act.openSource(source)
                }
            })

            // Every button is bound, but one whose id is missing from the model's source list is
            // hidden, not removed.
            val isVisible = actModel.sources.ids.run {
                this.find { it == source } != null
            }

            ViewUtils.setVisible(button, isVisible)
        }

        // scheme is:
        bindSourceButton(R.id.grid_button_view_01, 0)
        // my device
        bindSourceButton(R.id.grid_button_view_02, 11)
        // Ids 1 to 3 take no special case and rely on Strings for their title and icon.
        bindSourceButton(R.id.grid_button_view_03, 1)
        bindSourceButton(R.id.grid_button_view_04, 2)
        bindSourceButton(R.id.grid_button_view_05, 3)
        // remote
        bindSourceButton(R.id.grid_button_view_06, 10)
    }

    override fun onItemSelected(id: Long) {
        // nop
    }

    override fun populateItems(items: MutableList<ListItem>) {
        // nop
    }
}

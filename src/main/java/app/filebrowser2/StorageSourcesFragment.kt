package app.filebrowser2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.filebrowser.model.StorageIcons
import app.locus.intents.IntentApiHelper
import app.locus.rootdir.RootDirHelper
import app.ui4.AnalyticsParams
import com.dradenia.android.library.androidCore.ui.views.GridButtonView
import weltatra.android.locus.R

/**
 * This fragment provides a view to choose from different resources of
 * files. For example: local storage, GDrive, Dropbox, etc.
 */
internal class StorageSourcesFragment : BaseFileBrowserFragment() {

    /**
     * Initialize basic data structures.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // for header build shortcuts (0 local, 11 my device, 1 Dropbox, 2 Google Drive,
        // 3 OneDrive, 10 remote file)
        bindSourceButton(view, R.id.grid_button_view_01, 0)
        // Slot order differs from type numbering: slot 02 holds type 11, and type 10 comes last.
        bindSourceButton(view, R.id.grid_button_view_02, 11)
        bindSourceButton(view, R.id.grid_button_view_03, 1)
        bindSourceButton(view, R.id.grid_button_view_04, 2)
        bindSourceButton(view, R.id.grid_button_view_05, 3)
        bindSourceButton(view, R.id.grid_button_view_06, 10)
    }

    /**
     * Binds one grid button to a source type. The title, icon and click action all depend on the
     * type, and the button is shown only when the type is in params.allowedSources.
     */
    private fun bindSourceButton(view: View, viewId: Int, type: Int) {
        val gridViewButton = view.findViewById<GridButtonView>(viewId)

        val title = when (type) {
            // Type 0 is relabelled as the app directory when external storage is limited. The icon
            // choice below repeats the same check so label and icon stay in step.
            0 -> if (RootDirHelper.isExternalStorageLimited()) {
                ResourceUtils.getStringRes(R.string.file_browser_storage_app_dir)
            } else {
                ResourceUtils.getStringRes(R.string.storage_local)
            }
            1 -> "Dropbox"
            2 -> "Google Drive"
            3 -> "OneDrive"
            11 -> ResourceUtils.getStringRes(R.string.file_browser_storage_my_device)
            10 -> ResourceUtils.getStringRes(R.string.remote_file)
            else -> null
        }

        // set common values
        gridViewButton.setTitle(title ?: "")

        // prepare common icons (they are not always the same, when external storage is limited)
        val iconOptions = DefaultOptions.DEFAULT
        val fBox = gridViewButton.ivIcon
        // The icon view is forced to a 56 dp square, width here and height below. toInt()
        // truncates, so 56 dp at density 2.625 gives 147 px.
        IntentApiHelper.setWidth(DisplayUtils.getDpPixels(56f).toInt(), fBox)
        val lBox = gridViewButton.ivIcon
        IntentApiHelper.setHeight(DisplayUtils.getDpPixels(56f).toInt(), lBox)
        // Only type 0 under limited storage, 11 and 10 use fixed drawables. Every other type,
        // including 0 with unlimited storage, takes its icon from StorageIcons.
        val iconDrawable = when {
            type == 0 &&
                    RootDirHelper.isExternalStorageLimited() -> {
                IconBuilder().apply {
                    this.iconRes = R.drawable.ic_folder_root
                    this.options = iconOptions
                }.buildDrawable()
            }
            type == 11 -> {
                IconBuilder().apply {
                    this.iconRes = R.drawable.ic_storage
                    this.options = iconOptions
                }.buildDrawable()
            }
            type == 10 -> {
                IconBuilder().apply {
                    this.iconRes = R.drawable.ic_remote_file
                    this.options = iconOptions
                }.buildDrawable()
            }
            else -> StorageIcons.getIconDrawable(type, iconOptions)
        }
        gridViewButton.setIconDrawable(iconDrawable, true)

        // set click listener
        gridViewButton.setOnClickListener(FragmentClickListener(type, 0, this))

        // check if view can be visible
        IntentApiHelper.setVisibleAnimated(gridViewButton, type in actModel.params.allowedSources, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.file_browser_sources_fragment, container, false)
    }

    /**
     * 12 is the same first value used by the other file browser fragments.
     */
    override fun getState(): AnalyticsParams = AnalyticsParams("File browser sources",
            "FileBrowserSourcesFragment",
            null,
            null
    )
}

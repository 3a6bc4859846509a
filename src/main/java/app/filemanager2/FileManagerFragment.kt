/*
 * Shows the root-directory and app-data transfer options as rows of one RecyclerView, all
 * collected in buildItems. The pageIntroMode argument decides which chapters appear and whether
 * they get headings. Android 11 is also required for the transfer rows and the debug rows. Option
 * rows carry ActivityCommand payloads with command numbers, and info rows are filled in by
 * StorageHintConfigurator. The fragment listens on EventBus from onAttach until onDestroyView, and
 * an OnTaskResult with request code 11015 rebuilds the list.
 */
package app.filemanager2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui4.AnalyticsParams
import app.event.OnTaskResult
import app.filemanager.RootMoveActions
import app.listing.ListItemParams
import app.listing.ListBuilder
import app.listing.setItems
import app.filemanager2.ActivityCommand
import app.filemanager2.StorageHintConfigurator
import app.listitems.createText
import app.listitems.createTextFromResource
import app.logging.LogCategories
import app.store.items.ItemRegistry
import app.system.AndroidVersion
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Page with options for the root directory and the transfer of application data.
 *
 * @property state Screen information for analytics.
 */
class FileManagerFragment : BaseFileManagerFragment() {

    /**
     * The analytics identity is fixed and does not change with the page mode.
     */
    override fun getState(): AnalyticsParams =
        AnalyticsParams("Page intro", "PageIntroFragment", null, null)

    override fun onResume() {
        super.onResume()
        requireFileManagerActivity().setTitle(R.string.file_manager)
    }

    /**
     * onAttach registers first and onDestroyView unregisters. When the view is recreated without a
     * new onAttach, this registers again, and the isRegistered check avoids a second registration,
     * which EventBus rejects with an exception.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // attach to event bus again when the view is recreated
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // build content
        buildItems()
    }

    /**
     * Get current items which are depending on current status of system/folders.
     */
    fun buildItems() {
        val drawableInfo = R.drawable.ic_info_outline
        // basic data holder
        val listItemData = mutableListOf<Any>()

        // read a whole configuration
        val category = LogCategory.GENERAL
        // Debug-level logging only; the intent extra and argument are read just for this message,
        // and getInt without a default yields 0 when the key is absent.
        if (category.minLevel.priority <= 3) {
            val logger = Logger.logger ?: LoggerDefault
            val tag = Logger.createTag(category, null)
            val modeExtra = requireFileManagerActivity().intent.getIntExtra("pageIntroMode", -1)
            val modeArgs = arguments?.getInt("pageIntroMode")
            logger.logD(tag, "refresh, has: $modeExtra, $modeArgs", null)
        }
        // Missing arguments or a missing key both give mode 0, which takes the else branch with
        // every chapter and its headings.
        val modeIntro = arguments?.getInt("pageIntroMode", 0) ?: 0

        // update visible items; mode 1 shows only the move chapter, mode 2 only the transfer chapter
        val hasTransferChapter: Boolean
        val hasMoveChapter: Boolean
        // hasPackageOptions only decides whether chapter headings are added, and it is true only
        // in the default mode.
        val hasPackageOptions: Boolean
        // Example: mode 1 yields just the root info row and the custom-move row without headings,
        // and mode 2 on Android 11 yields the two transfer rows plus the optional app-data info
        // row.
        when (modeIntro) {
            1 -> {
                hasTransferChapter = false
                hasMoveChapter = true
                hasPackageOptions = false
            }

            2 -> {
                hasTransferChapter = true
                hasMoveChapter = false
                hasPackageOptions = false
            }

            else -> {
                hasTransferChapter = true
                hasMoveChapter = true
                hasPackageOptions = true
            }
        }
        // Transfer items also need AndroidVersion.isAndroid11; in mode 2 without it the move and
        // transfer chapters are both empty.
        val showTransferChapter = hasTransferChapter && AndroidVersion.isAndroid11

        if (hasMoveChapter) {
            if (hasPackageOptions) {
                // root chapter
                listItemData.add(createTextFromResource(R.string.file_manager_set_root_dir_title))
            }

            // information about the root directory
            val rootDirSetup = StorageHintConfigurator(this, 0)
            // The configurator fills this fresh params object before it is added, so the row is
            // complete by the time the list is built.
            val rootDirInfo = ListItemParams(0L)
            rootDirSetup.invoke(rootDirInfo)
            listItemData.add(rootDirInfo)

            // move into a custom directory
            listItemData.add(ListItemParams(0L).apply {
                this.icon = R.drawable.ic_content_files
                this.title = R.string.file_manager_move_custom
                this.subtitle = R.string.file_manager_move_custom_desc
                // A tap on this row runs the ActivityCommand payload with command 7 and this
                // fragment as owner.
                this.payload = ActivityCommand(this@FileManagerFragment, 7)
            })
        }
        if (showTransferChapter) {
            if (hasPackageOptions) {
                // transfer chapter
                listItemData.add(createTextFromResource(R.string.file_manager_app_data_transfer))
            }

            // alternative to move content
            listItemData.add(ListItemParams(0L).apply {
                this.icon = R.drawable.ic_load_app
                this.title = R.string.file_manager_merge_from
                this.subtitle = R.string.file_manager_merge_from_desc
                this.payload = ActivityCommand(this@FileManagerFragment, 1)
            })
            listItemData.add(ListItemParams(0L).apply {
                this.icon = R.drawable.ic_unload_app
                this.title = R.string.file_manager_move_root_to
                this.subtitle = R.string.file_manager_move_root_to_desc
                this.payload = ActivityCommand(this@FileManagerFragment, 2)
            })

            // information about the alternative app data directory
            val hasAlternative = RootMoveActions.getAlternativeAppDataPath2().isNotBlank()
            // The app-data info row is added only when getAlternativeAppDataPath2 returns a
            // non-blank path.
            if (hasAlternative) {
                val appDataSetup = StorageHintConfigurator(this, 1)
                val appDataInfo = ListItemParams(0L)
                appDataSetup.invoke(appDataInfo)
                listItemData.add(appDataInfo)
            }
        }

        // add debug chapter
        if (!ItemRegistry.getInstance().isReleaseVersion() && AndroidVersion.isAndroid11) {
            // Debug rows appear only in non-release builds on Android 11, whatever the page mode.
            listItemData.add(createText("DEBUG"))
            listItemData.add(ListItemParams(0L).apply {
                this.icon = drawableInfo
                this.title = "Show 'INFO_SUCCESS_restart.png'"
                this.payload = ActivityCommand(this@FileManagerFragment, 6)
            })
            listItemData.add(ListItemParams(0L).apply {
                this.icon = drawableInfo
                this.title = "Show 'INFO_SUCCESS_exit.png'"
                this.payload = ActivityCommand(this@FileManagerFragment, 8)
            })
            listItemData.add(ListItemParams(0L).apply {
                this.icon = drawableInfo
                this.title = "Show 'PAGE_INFO_A11_OFFER_MERGE_OLD'"
                this.payload = ActivityCommand(this@FileManagerFragment, 5)
            })
            listItemData.add(ListItemParams(0L).apply {
                this.icon = drawableInfo
                this.title = "Show 'PAGE_FORCE_MOVE_ROOT_INFO'"
                this.payload = ActivityCommand(this@FileManagerFragment, 4)
            })
        }

        // refresh data
        val rvFiles = view as RecyclerView
        // The cast above relies on onCreateView inflating a RecyclerView as the root, and it
        // throws when called while no view exists.
        ListBuilder(requireContext()) {
            setItems(listItemData, this@FileManagerFragment)
        }.attachTo(rvFiles)
    }

    /**
     * Registration starts here, before any view exists, and is paired with the unregister in
     * onDestroyView.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // attach to event bus
        EventBus.getDefault().register(this)
    }

    /**
     * After this, onEvent no longer runs, so buildItems is not triggered while the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // detach from event bus
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_recycler_view, container, false)
    }

    /**
     * Rebuild the items when the awaited event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(receipt: OnTaskResult) {
        val category = LogCategories.fileManager
        if (category.minLevel.priority <= 3) {
            val logger = Logger.logger ?: LoggerDefault
            logger.logD(Logger.createTag(category, null), "onEvent($receipt)", null)
        }
        // Delivered on the main thread, so buildItems may touch the RecyclerView; any other
        // request code only produces the log line.
        if (receipt.requestCode == 11015) {
            // rebuild items
            buildItems()
        }
    }
}

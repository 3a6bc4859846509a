/*
 * Shows details for one or several local maps, either inline in the host layout or inside a
 * dialog, depending on displayStyle. onAttach turns the "path" or "paths" arguments into FileMap
 * objects and a title. createDialog2 or onCreateView then calls createContentView, which builds a
 * ViewFlipperSafe, stores it in container and fills its first page through buildDetailView.
 * showPage and handleBackPress switch pages of container, so they depend on createContentView
 * having run first.
 */
package app.actions

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.BaseDialogFragment2
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import app.dispatch2.FileMap
import app.jobs.MapManager
import app.map.codec.MultiFileMap
import app.map.codec.OfflineSqliteMap
import app.map.util.LocusUtils
import app.locus.intents.IntentApiHelper
import app.ui4.AnalyticsParams
import app.ui4.BackPressHandler
import com.dradenia.android.library.androidCore.ui.views.ViewFlipperSafe
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import mapfile.MapFileInfo
import weltatra.android.locus.R

class LocalMapDetailFragment : BaseDialogFragment2() {
    /**
     * Host activity, set in onAttach and used to inflate every detail view; a context that is not
     * a BaseDrawerActivity makes onAttach throw a ClassCastException.
     */
    lateinit var act: BaseDrawerActivity
    lateinit var container: ViewFlipperSafe
    var attached: Boolean = false
    var mapItem: FileMap? = null
    /**
     * Non-null whenever a "paths" array is passed, even when none of its entries parse, so it can
     * be an empty list.
     */
    var mapItems: ArrayList<FileMap>? = null
    var title: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as BaseDrawerActivity
        attached = true
        arguments?.getString("path")?.let { path ->
            mapItem = MapManager.parseMapPath(path)
            title = mapItem?.title ?: ""
        }
        // When both arguments are present, a non-empty "paths" list overrides the title taken from
        // "path".
        arguments?.getStringArray("paths")?.let { paths ->
            ArrayList<FileMap>().apply {
                paths.forEach { path ->
                    MapManager.parseMapPath(path)?.let { add(it) }
                }
            }.also {
                mapItems = it
                if (it.isNotEmpty()) {
                    title = it[0].title
                }
            }
        }
        // Logged only when neither argument produced a value; the exception is never thrown, it
        // only carries a stack trace to the logger, and the fragment goes on without a map.
        if (mapItem == null && mapItems == null) {
            val e = Exception()
            val category = LogCategory.CORE
            if (category.level.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logError(
                    Logger.createTag(category, null),
                    "Invalid parameters",
                    e
                )
            }
        }
    }

    // Returns to the first page when another page is displayed.
    override fun handleBackPress(): Boolean {
        if (!attached) {
            // Passes the scroll offset of the second page, so container must already hold at least
            // two children here.
            showPage(0, container.getChildAt(1).scrollY)
            attached = true
            return true
        }
        return false
    }

    fun showPage(index: Int, scroll: Int) {
        // The listener is added to the target page before the switch, so it is in place for the
        // layout pass that the switch causes.
        val listener = ScrollToChildListener(this, index, scroll)
        container.getChildAt(index)
            .viewTreeObserver
            .addOnGlobalLayoutListener(listener)
        container.displayedChild = index
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // Inline mode returns a bare Dialog because onCreateView supplies the content; otherwise
        // the content is built here without inset padding, and back presses are routed to
        // handleBackPress.
        return if (displayStyle == DisplayMode.INLINE) {
            Dialog(requireContext())
        } else {
            val dialog = DialogBuilder(requireContext(), true).apply {
                setTitle(R.string.personal_maps, null)
                setCustomView(createContentView(false))
                backPressHandler = BackPressHandler { this@LocalMapDetailFragment.handleBackPress() }
            }.create(true)
            dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (displayStyle == DisplayMode.INLINE) {
            createContentView(true)
        } else {
            null
        }
    }

    fun createContentView(observeVisibility: Boolean): ViewFlipperSafe {
        return ViewFlipperSafe(context).apply {
            // Assigns the lateinit container that showPage and handleBackPress read, so neither
            // may run before this.
            container = this
            LocusUtils.setFadeAnimation(this)
            // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT.
            addView(buildDetailView(mapItem, mapItems), -1, -2)
            if (observeVisibility) {
                IntentApiHelper.applyInsetsPadding(this, false)
            }
        }
    }

    fun buildDetailView(fileMap: FileMap?, fileMaps: ArrayList<FileMap>?): View {
        // A single map whose file exists takes priority over the list; for example, a MultiFileMap
        // with one source shows that source alone, and with three sources it shows sections. A
        // missing file falls through to the "paths" list or to the empty layout.
        return when {
            fileMap?.file?.exists() == true -> when (fileMap) {
                is MultiFileMap -> fileMap.sources.let { items ->
                    when {
                        items.isEmpty() -> View.inflate(act, R.layout.view_detail_screen, null)
                        items.size == 1 -> buildMapItemView(items[0] as FileMap)
                        else -> SectionBuilder(this, items).createView(act)
                    }
                }
                else -> buildMapItemView(fileMap!!)
            }
            !fileMaps.isNullOrEmpty() -> SectionBuilder(this, fileMaps).createView(act)
            else -> View.inflate(act, R.layout.view_detail_screen, null)
        }
    }

    fun buildMapItemView(fileMap: FileMap): ViewGroup {
        // Only offline SQLite maps get their file info read; every other map passes null.
        val mapFileInfo: MapFileInfo? = if (fileMap is OfflineSqliteMap) fileMap.readFileInfo() else null
        return InfoSection(fileMap, this, mapFileInfo, 0).createView(act)
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Local map detail", "LocalMapDetailFragment", null, null)
    }
}

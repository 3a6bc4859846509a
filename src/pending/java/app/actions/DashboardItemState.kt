/*
 * Packs many small callbacks into one ValueFunction: the ord given at construction picks which
 * private method invoke runs on its single argument. invoke casts the argument to the type that
 * method expects and returns its result, which is NoResult for methods run only for their side
 * effects. The methods read table rows into entity lists, copy categories and folder groups into a
 * groups table, fill in hints, dialogs and screen builders, store the overlay blend mode, convert
 * rectangles, and rebuild saved offset and page-flag lists. The only state is ord, so one instance
 * can be invoked any number of times.
 */
package app.actions

import android.content.ContentValues
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.graphics.PorterDuff
import android.widget.LinearLayout
import app.action.ActionDispatcher
import app.base2.MainActivityBase
import app.common.NoResult
import app.converters.UuidConverter
import app.data2.DataFilterEntity
import app.data2.DeletedEntity
import app.dbhelpers.getLongValue
import app.dbhelpers.getStringValue
import app.dbhelpers.insertRow
import app.dbutil.columnIndexOrThrow
import app.dialog.ButtonListener
import app.dialog.BaseDrawerActivity as ActivityContext
import app.functions.ValueFunction
import app.helpers.SettingsLauncher
import app.context.Texts
import androidx.compose.ui.geometry.Rect as ContentHolder2
import app.io.closeSafely
import app.lambdas.SaveFunctions
import app.locus.background.PaidStorage
import app.mapoverlay.MapOverlayManager
import app.remote.ActionHandler
import app.remote.BasePane
import app.remote.EmptyPageFlags
import app.remote.FixedOffset
import app.remote.OffsetConfig
import app.remote.OffsetMode
import app.remote.PageFlags2
import app.remote.PageFlagsPair
import app.remote.RelativeOffset
import app.remote.SettingsItemLambda
import app.rule.DatabaseConnection
import app.saveable.SaverFactory
import app.scope.ConfigScope
import altitude.GnssSourceManager
import app.storeitems.PanelButtonsStyle as ButtonsStyle
import app.storeitems.ContainerBuilder
import app.storeitems.LayoutStyle
import app.storeitems.ScreenMode
import app.text.isBlankChar
import app.ui4.DialogBuilder
import app.values.Dimensions
import androidx.compose.ui.unit.IntRect as LayoutContext
import location.source.LocationSource
import weltatra.android.locus.R
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import util.ThrowHelpers

/**
 * Set of small callbacks sharing one class; [ord] selects the one that runs.
 */
class DashboardItemState(
        val ord: Int) : ValueFunction {

    /**
     * The owner argument is discarded; only ord is kept.
     */
    constructor(owner: Any?, ord: Int) : this(ord)

    /**
     * Each branch casts p1 with as, so an argument of the wrong type raises ClassCastException.
     * Any ord outside 0 to 28, including a negative one, falls through to isEmptyText.
     */
    override fun invoke(p1: Any?): Any? = when (ord) {
        0 -> showOnlineMapHint(p1 as ColoredHintView)
        1 -> loadDeleted(p1 as DatabaseConnection)
        2 -> loadRootDataFilters(p1 as DatabaseConnection)
        3 -> loadFolderIds(p1 as DatabaseConnection)
        4 -> migrateGroups(p1 as SQLiteDatabase)
        5 -> hasSingleCountedChar(p1 as String)
        6 -> hidePanels(p1 as MainActivityBase)
        7 -> setupEditScreen(p1 as ContainerBuilder)
        8 -> setBlendMode(p1 as PorterDuff.Mode?)
        9 -> sameValue(p1 as Float)
        10 -> restoreOffsetConfig(p1 as List<Any?>)
        11 -> restorePageFlags(p1 as List<Any?>)
        12 -> skipItem()
        13 -> enableScope(p1 as ConfigScope)
        14 -> toFloatBounds(p1 as LayoutContext)
        15 -> toIntBounds(p1 as ContentHolder2)
        16 -> isSettingsItem(p1 as ActionHandler)
        17 -> isBasePane(p1 as ActionHandler)
        18 -> createPageFlags(p1 as List<Any?>)
        19 -> requestLocationSettings(p1 as ActivityContext)
        20 -> openSettings(p1 as ActivityContext)
        21 -> onLocationResult(p1 as Boolean)
        22 -> reopenSettings(p1 as ActivityContext)
        23 -> skipFirstScope()
        24 -> skipSecondScope()
        25 -> showOwnRiskHint(p1 as ColoredHintView)
        26 -> setupThemeUpdateDialog(p1 as DialogBuilder)
        27 -> ignoreFlag(p1 as Boolean)
        28 -> ignoreMap(p1 as Map<*, *>)
        else -> isEmptyText(p1 as String)
    }

    private fun showOnlineMapHint(vHint: ColoredHintView): Any? {
        vHint.setTextSec(Texts.getString(R.string.online_map_limitations))
        vHint.setIcon(R.drawable.ic_warning)
        return NoResult
    }

    /**
     * Reads every row of deleted into DeletedEntity objects in cursor order, and returns an empty
     * list when the table is empty.
     */
    private fun loadDeleted(conn: DatabaseConnection): Any {
        val cursor = conn.prepare("SELECT * FROM deleted")
        val result = mutableListOf<DeletedEntity>()
        try {
            val colIdId = cursor.columnIndexOrThrow("id")
            val colItemType = cursor.columnIndexOrThrow("item_type")
            val colItemUid = cursor.columnIndexOrThrow("item_uuid")
            val colTime = cursor.columnIndexOrThrow("time_deleted")

            while (cursor.step()) {
                val id = cursor.getLong(colIdId)
                val itemType = cursor.getLong(colItemType).toInt()
                // A NULL item_uuid blob, or one that UuidConverter turns into null, throws and
                // ends the whole load; the finally block still closes the cursor.
                val itemUid = UuidConverter.fromBytes(
                        if (cursor.isNull(colItemUid)) null else cursor.getBlob(colItemUid))
                        ?: throw IllegalStateException("Expected NON-NULL 'java.util.UUID', but it was NULL.")

                val timeDeleted = cursor.getLong(colTime)

                val data = DeletedEntity(id, itemType, itemUid, timeDeleted)
                result.add(data)
            }
            return result
        } finally {
            cursor.close()
        }
    }

    private fun loadRootDataFilters(conn: DatabaseConnection): Any {
        // Because of the WHERE clause every returned row has a NULL folder_id, so folderId is null
        // in each resulting entity.
        val cursor = conn.prepare("SELECT * FROM data_filter WHERE folder_id IS NULL")
        val result = mutableListOf<DataFilterEntity>()
        try {
            val colIdId = cursor.columnIndexOrThrow("id")
            val colIdFolderId = cursor.columnIndexOrThrow("folder_id")
            val colName = cursor.columnIndexOrThrow("name")
            val colFilter = cursor.columnIndexOrThrow("filter")

            while (cursor.step()) {
                val id = cursor.getLong(colIdId)
                val folderId = if (cursor.isNull(colIdFolderId)) null else cursor.getLong(colIdFolderId)
                val name = cursor.getText(colName)
                val filter = cursor.getText(colFilter)

                val data = DataFilterEntity(id, folderId, name, filter)
                result.add(data)
            }
            return result
        } finally {
            cursor.close()
        }
    }

    private fun loadFolderIds(conn: DatabaseConnection): Any {
        val cursor = conn.prepare("SELECT id FROM folder")
        val result = mutableListOf<Long>()
        try {
            while (cursor.step()) {
                // Column 0 is id, the only column selected.
                val folderId = cursor.getLong(0)
                result.add(folderId)
            }
            return result
        } finally {
            cursor.close()
        }
    }

    // moves categories and folder groups into the new "groups" table
    private fun migrateGroups(it: SQLiteDatabase): Any {
        // The table must exist before the copy loops below. parent_id defaults to -1, which every
        // inserted folder-group row keeps.
        it.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NON NULL, mode INTEGER DEFAULT 0, icon TEXT NON NULL, extra_style BYTE, parent_id INTEGER DEFAULT -1, labels_mode INTEGER DEFAULT -1, time_created INTEGER, time_updated INTEGER, uuid BYTE);")

        val catCursor = it.query("categories", null, null, null, null, null, null, null)
        // Each category row goes to insertRow together with the cursor at its current position, so
        // groups gets one insert per category.
        while (catCursor.moveToNext()) {
            it.insertRow("groups", ActionDispatcher(catCursor, 2))
        }
        catCursor.closeSafely()

        // Parent links of the copied categories, read once so each row is re-pointed at most once.
        val copiedParents = mutableListOf<Pair<Long, Long>>()
        // This scan runs before any folder group is inserted, so it sees only the rows copied from
        // categories.
        val groupCursor = it.query("groups", arrayOf("_id", "parent_id"), null, null, null, null, null)
        while (groupCursor.moveToNext()) {
            if (!groupCursor.isNull(1)) {
                copiedParents.add(groupCursor.getLong(0) to groupCursor.getLong(1))
            }
        }
        groupCursor.closeSafely()
        val repointed = mutableMapOf<Long, ContentValues>()

        val cursor = it.query("folder_group", null, null, null, null, null, null, null)
        // Each folder_group row becomes a groups row with mode 1, and its old _id is mapped to the
        // new groups id for the re-pointing pass.
        while (cursor.moveToNext()) {
            val id = cursor.getLongValue("_id", 0L)
            val insertValues = ContentValues().also { values ->
                values.put("name", cursor.getStringValue("name"))
                values.put("mode", 1)
            }

            // The new row sets only name and mode, so its parent_id takes the -1 default. The
            // updates below touch only the copied category rows.
            val newId = it.insert("groups", null, insertValues)
            // insert reports failure with a negative id; the migration then stops with
            // SQLException.
            if (newId < 0L) {
                throw SQLException("executeInsert(), failed to execute insert for table:" + "groups")
            }
            val newValues = ContentValues().also { values ->
                values.put("parent_id", newId)
            }
            // Rows already copied into groups that point at this old folder_group _id are
            // re-pointed at the new groups id once all folder groups are inserted.
            repointed[id] = newValues
        }
        cursor.closeSafely()
        // For example, a category copied as row 5 with parent_id 3, where folder_group 3 was
        // inserted as groups id 12, gets parent_id 12. A parent_id that matches no folder_group
        // _id is left as it is.
        for ((rowId, parentId) in copiedParents) {
            repointed[parentId]?.let { values -> it.update("groups", values, "_id == ?", arrayOf(rowId.toString())) }
        }
        return NoResult
    }

    private fun hasSingleCountedChar(p1: String): Any {
        // Counts the characters for which isBlankChar is false. " a " gives 1 and true, while "ab"
        // and "" give false.
        return p1.count { !it.isBlankChar() } == 1
    }

    private fun hidePanels(p1: MainActivityBase): Any? {
        // The cast throws for any MainActivityBase that is not a MainActivityMap.
        val map = p1 as MainActivityMap
        val manager = map.stateHolder3
        (manager.firstPanel as LinearLayout?)?.let { manager.hidePanel(it) }
        (manager.secondPanel as LinearLayout?)?.let { manager.hidePanel(it) }
        (manager.thirdPanel as LinearLayout?)?.let { manager.hidePanel(it) }
        (manager.fourthPanel as LinearLayout?)?.let { manager.hidePanel(it) }
        (manager.fifthPanel as LinearLayout?)?.let { manager.hidePanel(it) }
        // true is returned after the five optional panels have been offered to hidePanel; null
        // panels are skipped.
        return true
    }

    private fun setupEditScreen(p1: ContainerBuilder): Any {
        p1.screenMode = ScreenMode.SCREEN_NORMAL
        p1.layoutStyle = LayoutStyle.BASE
        p1.buttonsStyle = ButtonsStyle.PRIM_SEC
        return NoResult
    }

    private fun setBlendMode(p1: PorterDuff.Mode?): Any {
        // The preference is written and the overlay parameters re-applied only when the requested
        // mode differs from the current one.
        val prevMode = MapOverlayManager.getBlendMode()
        if (p1 != prevMode) {
            // The mode is stored as its enum ordinal, with -1 for null.
            PaidStorage.prim.putPref(p1?.ordinal ?: -1, "KEY_I_MAP_OVERLAY_BLEND_MODE")
            MapOverlayManager.applyOverlayParams()
        }
        return NoResult
    }

    private fun sameValue(p1: Float): Any {
        return p1
    }

    // rebuilds the offset config from its saved list form
    private fun restoreOffsetConfig(p1: List<Any?>): Any? {
        // The list holds the three OffsetConfig arguments at indexes 0 to 2, a type code at 3 and
        // an offset value at 4. Index 4 is read only for types 1 to 3.
        val type = p1[3] as Int
        // For example, type 2 with value 4.0 gives RelativeOffset(2, 4.0, 1) and type 3 gives
        // RelativeOffset(3, 4.0, 0). Any other type still builds an OffsetConfig, with a null
        // margin.
        val margin: OffsetMode? = when (type) {
            1 -> {
                FixedOffset(p1[4] as Float)
            }

            2 -> {
                val rawValue = p1[4] as Float
                // A negative offset is passed to ThrowHelpers.illegalArgument, and null is
                // returned if that call comes back.
                if (Dimensions.compare(rawValue, 0.0f) < 0) {
                    ThrowHelpers.illegalArgument("Offset must larger than or equal to 0 dp.")
                    return null
                }
                RelativeOffset(2, rawValue, 1)
            }

            3 -> {
                val rawValue = p1[4] as Float
                if (Dimensions.compare(rawValue, 0.0f) < 0) {
                    ThrowHelpers.illegalArgument("Offset must larger than or equal to 0 dp.")
                    return null
                }
                RelativeOffset(3, rawValue, 0)
            }

            else -> null
        }
        return OffsetConfig(p1[0] as Int, p1[1] as Float, p1[2] as Int, margin)
    }

    private fun restorePageFlags(p1: List<Any?>): Any? {
        // A zero flag at index 0, or a null payload at index 1, yields EmptyPageFlags without
        // running the saver.
        val useDefaultPlaceholder = p1[0] as Int == 0
        if (useDefaultPlaceholder || p1[1] == null) {
            return EmptyPageFlags
        }
        // The restore function passed here is this class with ord 18, which builds a PageFlagsPair
        // from a two-element list. The result of restore is cast to PageFlagsPair.
        val saver = SaverFactory.create(SaveFunctions(16), DashboardItemState(18))
        return saver.restore.invoke(p1[1]!!) as PageFlagsPair
    }

    private fun skipItem(): Any {
        return NoResult
    }

    private fun enableScope(p1: ConfigScope): Any {
        p1.enabled = true
        return NoResult
    }

    private fun toFloatBounds(p1: LayoutContext): ContentHolder2 {
        // Int to Float is exact for coordinates up to 2^24 in magnitude; larger values may lose
        // precision.
        return ContentHolder2(p1.left.toFloat(), p1.top.toFloat(), p1.right.toFloat(), p1.bottom.toFloat())
    }

    private fun toIntBounds(p1: ContentHolder2): LayoutContext {
        // Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2. The edges are rounded
        // one by one, so the width can differ by one from the rounded float width.
        return LayoutContext(Math.round(p1.left), Math.round(p1.top), Math.round(p1.right), Math.round(p1.bottom))
    }

    private fun isSettingsItem(p1: ActionHandler): Any {
        return p1 is SettingsItemLambda
    }

    private fun isBasePane(p1: ActionHandler): Any {
        return p1 is BasePane
    }

    private fun createPageFlags(it: List<Any?>): Any {
        // Exactly two entries are read; entries past index 1 are ignored, and a shorter list
        // throws.
        val receiver = it[0] as PageFlags2
        val receiver1 = it[1] as PageFlags2
        return PageFlagsPair(receiver, receiver1)
    }

    private fun requestLocationSettings(view: ActivityContext): Any {
        LocationSource.requestLocationSettings(view)
        return NoResult
    }

    private fun openSettings(view: ActivityContext): Any {
        SettingsLauncher.open(view)
        return NoResult
    }

    private fun onLocationResult(success: Boolean): Any {
        // Only a true result switches the GNSS source to a new LocationSource; false leaves the
        // current source unchanged.
        if (success)
            GnssSourceManager.setSource(LocationSource(), true)
        return NoResult
    }

    private fun reopenSettings(view: ActivityContext): Any {
        SettingsLauncher.open(view)
        return NoResult
    }

    private fun skipFirstScope(): Any {
        return NoResult
    }

    private fun skipSecondScope(): Any {
        return NoResult
    }

    private fun showOwnRiskHint(p: ColoredHintView): Any {
        p.setTextSec(Texts.getString(R.string.use_on_own_risk))
        return NoResult
    }

    /**
     * The message and both button texts are string resources. The positive and negative actions
     * are ButtonListener instances that differ only in their constructor argument.
     */
    private fun setupThemeUpdateDialog(p1: DialogBuilder): Any {
        p1.setMessage(R.string.map_theme_jt_update_needed)
        val positiveAction = ButtonListener(16)
        p1.positiveText = R.string.locus_shop
        p1.positiveAction = positiveAction
        val negativeAction = ButtonListener(17)
        p1.negativeText = R.string.cancel
        p1.negativeAction = negativeAction
        return NoResult
    }

    private fun ignoreFlag(p1: Boolean): Any {
        return NoResult
    }

    private fun ignoreMap(p1: Map<*, *>): Any {
        return NoResult
    }

    private fun isEmptyText(p1: String): Any {
        // A whitespace-only string is not empty, so "  " gives false. Only a string of length 0
        // gives true.
        return p1.isEmpty()
    }
}

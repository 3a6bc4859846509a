/*
 * Runs one of many small actions selected by a fixed opcode, using the constructor's text as its
 * only input. The actions are: showing a named dashboard; filling in error, semantics,
 * file-browser, bundle, label and list-item objects; or running a single-parameter SQL statement
 * on an SQLiteConnection. Each instance is a function value of type (Any) -> Any?, and invoke
 * casts its argument to the type the chosen branch needs, so a mismatch throws ClassCastException.
 * Instances share no state: text and opcode are fixed at construction. Opcode 0 builds a second
 * instance with opcode 1 to initialise its error, the only place one branch relies on another.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dashboard

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import androidx.work.impl.utils.NetworkRequestCompat
import app.assets.DashboardAsset
import app.context.BrowserRegistry
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.error.ErrorInfo
import app.filebrowser.FileBrowserRequest
import app.graphics.ThemeColors
import app.images.resourceImage
import app.list.ListItemParams
import app.locus.lambda.ItemLabel
import app.mapimport.MapImportTask
import app.toast.Toaster
import app.ui6.AnnotatedText
import app.util.StringUtils
import com.dradenia.android.library.atlas.data.local.model.CountryEntity
import com.dradenia.android.library.atlas.data.local.model.CountryNameProjection
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.dashboard.DashboardOverlayActivity
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import weltatra.android.locus.R

/**
 * Holds the single text input and the opcode that picks a branch of invoke; both are read-only, so
 * one instance always performs the same action and can be invoked again with a new argument of the
 * matching type.
 */
class DbQueryTask(val text: String, val opcode: Int): (Any) -> Any? {

    /**
     * The result type depends on the branch: true for opcode 0; Unit for setters, deletes and
     * launches; a row object, list, Boolean, Long or changed-row count for queries. Callers must
     * cast the result themselves and pass the argument type the branch expects.
     */
    override fun invoke(p1: Any): Any? {
        when (opcode) {
            0 -> {
                // The argument must be the map activity; its dashboard holder supplies every
                // container and the activity used below.
                val mapActivity = p1 as MainActivityMap
                val dashboardHolder = mapActivity.dashboardHolder
                // An empty name is only logged and never looked up, yet the branch still returns
                // true, so callers cannot tell it apart from a dashboard that was shown.
                if (text.length == 0) {
                    val category = LogCategory.CORE
                    // The warning is written only when the core category's minimum level has a
                    // priority of at most 5; the custom logger is used when one is set, otherwise
                    // the default one.
                    if (category.minLevel.priority <= 5) {
                        (Logger.customLogger ?: LoggerDefault).w(
                            Logger.getTag(category, null),
                            "showDashboard($text), invalid name",
                            null
                        )
                    }
                } else {
                    // A null result means no dashboard is known under this name, and the user then
                    // sees a toast instead of an exception.
                    val dashboardInfo = DashboardAsset.getDashboard(text)
                    if (dashboardInfo == null) {
                        // the error details are filled in by opcode 1
                        @Suppress("UNCHECKED_CAST")
                        val errorSetup = DbQueryTask(text, 1) as (ErrorInfo) -> Unit
                        Toaster.showMessage(ErrorInfo(init = errorSetup))
                    } else {
                        // The position is matched by ordinal, so these branches must follow the
                        // declaration order of that enum; reordering its constants would place
                        // dashboards in the wrong container, and an added constant would reach the
                        // exception below.
                        when (dashboardInfo.overlayPosition.ordinal) {
                            0 ->
                            {
                                // The side panel is repositioned by cloning its parent's current
                                // constraints, changing only its top and bottom anchors, and
                                // applying the set back to the same parent.
                                val cSet = ConstraintSet()
                                // With forced ids turned off, clone does not require every child
                                // of the parent layout to carry an id.
                                cSet.setForceId(false)
                                cSet.clone(dashboardHolder.sidePanel.getParent() as ConstraintLayout)
                                if (dashboardInfo.isLocked) {
                                    // In ConstraintSet, 3 is TOP, 4 is BOTTOM and 0 is the parent
                                    // id; a locked dashboard hangs its top below the navigation
                                    // values view, otherwise the top is pinned to the parent's top
                                    // edge.
                                    cSet.connect(dashboardHolder.sidePanel.getId(), 3, R.id.ma_navigation_values, 4)
                                } else {
                                    cSet.connect(dashboardHolder.sidePanel.getId(), 3, 0, 3)
                                }
                                if (dashboardInfo.isFavorite) {
                                    // A favorite dashboard ends at the top of the bottom buttons
                                    // bar; any other ends at the parent's bottom edge.
                                    cSet.connect(dashboardHolder.sidePanel.getId(), 4, R.id.bottom_buttons_bar, 3)
                                } else {
                                    cSet.connect(dashboardHolder.sidePanel.getId(), 4, 0, 4)
                                }
                                // Without applyTo, the edited constraints never reach the layout
                                // and the panel keeps its old bounds.
                                cSet.applyTo(dashboardHolder.sidePanel.getParent() as ConstraintLayout)
                                // The side panel keeps whatever background it has, whereas every
                                // other container gets a background color set before it is filled.
                                dashboardHolder.showInContainer(dashboardHolder.sidePanel, text)
                            }

                            1 ->
                            {
                                // Overlays get the theme's overlay background color, while the top
                                // and bottom panels below use the platform colorBackground
                                // attribute, so overlays and panels are tinted differently.
                                dashboardHolder.topOverlay.setBackgroundColor(ThemeColors.overlayBackground)
                                dashboardHolder.showInContainer(dashboardHolder.topOverlay, text)
                            }
                            2 ->
                            {
                                dashboardHolder.bottomOverlay.setBackgroundColor(ThemeColors.overlayBackground)
                                dashboardHolder.showInContainer(dashboardHolder.bottomOverlay, text)
                            }
                            3 ->
                            {
                                dashboardHolder.topPanel.setBackgroundColor(ResourceUtils.getThemeColor(android.R.attr.colorBackground))
                                dashboardHolder.showInContainer(dashboardHolder.topPanel, text)
                            }
                            4 ->
                            {
                                dashboardHolder.bottomPanel.setBackgroundColor(ResourceUtils.getThemeColor(android.R.attr.colorBackground))
                                dashboardHolder.showInContainer(dashboardHolder.bottomPanel, text)
                            }
                            5 ->
                            {
                                // This position shows the dashboard in a separate activity, which
                                // receives the name under the dashboardId extra instead of a
                                // container.
                                val intent = Intent(dashboardHolder.act, DashboardOverlayActivity::class.java)
                                intent.putExtra("dashboardId", text)
                                // The launch goes through the browser registry's helper with the
                                // holder's activity as the starting context.
                                BrowserRegistry.helper.startActivityOptions(dashboardHolder.act, intent)
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // update map activity
                        dashboardHolder.act.featureManager.refresh()
                    }
                }

                return true
            }
            1 -> {
                // The title repeats the requested name; for the text home it reads
                // showDashboard(home). The message is fixed.
                val err = p1 as ErrorInfo
                err.title = "showDashboard($text)"
                err.message = "Unable to detect dashboard file"
                // Returning Unit lets opcode 0 cast this instance to (ErrorInfo) -> Unit.
                return Unit
            }
            2 -> {
                val lines = p1 as SemanticsPropertyReceiver
                // The text becomes the node's content description, which screen readers announce
                // in place of the node's own content.
                lines.contentDescription = text
                return Unit
            }
            3 -> {
                val request = p1 as FileBrowserRequest
                // The browser opens at the text, used as its base URI.
                request.baseUri = text
                // The special key keeps the last import location apart from other browsers.
                request.specialKey = "SK_IMPORT"
                return Unit
            }
            4 -> {
                val locateSemantics = p1 as SemanticsPropertyReceiver
                // As a tooltip's popup box: announced at once, titled by the text.
                locateSemantics.liveRegion = LiveRegionMode.Assertive
                locateSemantics.paneTitle = text
                return Unit
            }
            5 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // Setting the Error property marks the node as in error, with the text as the
                // description accessibility services report.
                receiver[SemanticsProperties.Error] = text
                return Unit
            }
            6 -> {
                val connection = p1 as SQLiteConnection
                // Binds the same text to five conditions. code2, code3 and alt_name compare with
                // NOCASE, while name and name_official have no NOCASE collation and must match
                // with the same case. For example, the text de matches a code2 of DE. The LEFT
                // JOIN lets a country with no alternative names still match on its own columns,
                // and LIMIT 1 keeps only the first match.
                val query = "\n        SELECT c.* FROM countries c\n        LEFT JOIN country_alt_names a ON c.code2 = a.code2\n        WHERE c.code2 = ? COLLATE NOCASE\n           OR c.code3 = ? COLLATE NOCASE\n           OR c.name = ?\n           OR c.name_official = ?\n           OR a.alt_name = ? COLLATE NOCASE\n        LIMIT 1\n        "
                // The statement is closed in finally, so it is released even when a column is
                // missing or a read throws.
                val stmt = connection.prepare(query)
                try {
                    // The five placeholders take the same text, in the order they appear in the
                    // WHERE clause.
                    stmt.bindText(1,  text)
                    stmt.bindText(2,  text)
                    stmt.bindText(3,  text)
                    stmt.bindText(4,  text)
                    stmt.bindText(5,  text)
                    // Each index is resolved by name and throws when the column is absent, so a
                    // result lacking any of these 29 columns fails before any row is read.
                    val _columnIndexOfCode2 = getColumnIndexOrThrow(stmt, "code2")
                    val _columnIndexOfCode3 = getColumnIndexOrThrow(stmt, "code3")
                    val _columnIndexOfCodeNumeric = getColumnIndexOrThrow(stmt, "code_numeric")
                    val _columnIndexOfCodeOlympic = getColumnIndexOrThrow(stmt, "code_olympic")
                    val _columnIndexOfCodeFifa = getColumnIndexOrThrow(stmt, "code_fifa")
                    val _columnIndexOfName = getColumnIndexOrThrow(stmt, "name")
                    val _columnIndexOfNameOfficial = getColumnIndexOrThrow(stmt, "name_official")
                    val _columnIndexOfRegion = getColumnIndexOrThrow(stmt, "region")
                    val _columnIndexOfSubregion = getColumnIndexOrThrow(stmt, "subregion")
                    val _columnIndexOfCapital = getColumnIndexOrThrow(stmt, "capital")
                    val _columnIndexOfPopulation = getColumnIndexOrThrow(stmt, "population")
                    val _columnIndexOfArea = getColumnIndexOrThrow(stmt, "area")
                    val _columnIndexOfLandlocked = getColumnIndexOrThrow(stmt, "landlocked")
                    val _columnIndexOfUnMember = getColumnIndexOrThrow(stmt, "un_member")
                    val _columnIndexOfIndependent = getColumnIndexOrThrow(stmt, "independent")
                    val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
                    val _columnIndexOfStartOfWeek = getColumnIndexOrThrow(stmt, "start_of_week")
                    val _columnIndexOfFlagEmoji = getColumnIndexOrThrow(stmt, "flag_emoji")
                    val _columnIndexOfTimezones = getColumnIndexOrThrow(stmt, "timezones")
                    val _columnIndexOfBorders = getColumnIndexOrThrow(stmt, "borders")
                    val _columnIndexOfTld = getColumnIndexOrThrow(stmt, "tld")
                    val _columnIndexOfCallingCodes = getColumnIndexOrThrow(stmt, "calling_codes")
                    val _columnIndexOfCurrencyCodes = getColumnIndexOrThrow(stmt, "currency_codes")
                    val _columnIndexOfTranslations = getColumnIndexOrThrow(stmt, "translations")
                    val _columnIndexOfBboxMinLon = getColumnIndexOrThrow(stmt, "bbox_min_lon")
                    val _columnIndexOfBboxMinLat = getColumnIndexOrThrow(stmt, "bbox_min_lat")
                    val _columnIndexOfBboxMaxLon = getColumnIndexOrThrow(stmt, "bbox_max_lon")
                    val _columnIndexOfBboxMaxLat = getColumnIndexOrThrow(stmt, "bbox_max_lat")
                    val _columnIndexOfGeometryWkb = getColumnIndexOrThrow(stmt, "geometry_wkb")
                    // step returns false when nothing matched, and the branch then returns null
                    // instead of an entity.
                    val _result: CountryEntity? = if (stmt.step()) {
                        val _tmpCode2: String
                        // Fields that are non-null in the entity are read directly; nullable ones
                        // are first tested with isNull, so an SQL NULL becomes a Kotlin null
                        // rather than an empty or zero value.
                        _tmpCode2 = stmt.getText(_columnIndexOfCode2)
                        val _tmpCode3: String
                        _tmpCode3 = stmt.getText(_columnIndexOfCode3)
                        val _tmpCodeNumeric: String?
                        if (stmt.isNull(_columnIndexOfCodeNumeric)) {
                            _tmpCodeNumeric = null
                        } else {
                            _tmpCodeNumeric = stmt.getText(_columnIndexOfCodeNumeric)
                        }
                        val _tmpCodeOlympic: String?
                        if (stmt.isNull(_columnIndexOfCodeOlympic)) {
                            _tmpCodeOlympic = null
                        } else {
                            _tmpCodeOlympic = stmt.getText(_columnIndexOfCodeOlympic)
                        }
                        val _tmpCodeFifa: String?
                        if (stmt.isNull(_columnIndexOfCodeFifa)) {
                            _tmpCodeFifa = null
                        } else {
                            _tmpCodeFifa = stmt.getText(_columnIndexOfCodeFifa)
                        }
                        val _tmpName: String
                        _tmpName = stmt.getText(_columnIndexOfName)
                        val _tmpNameOfficial: String
                        _tmpNameOfficial = stmt.getText(_columnIndexOfNameOfficial)
                        val _tmpRegion: String
                        _tmpRegion = stmt.getText(_columnIndexOfRegion)
                        val _tmpSubregion: String?
                        if (stmt.isNull(_columnIndexOfSubregion)) {
                            _tmpSubregion = null
                        } else {
                            _tmpSubregion = stmt.getText(_columnIndexOfSubregion)
                        }
                        val _tmpCapital: String?
                        if (stmt.isNull(_columnIndexOfCapital)) {
                            _tmpCapital = null
                        } else {
                            _tmpCapital = stmt.getText(_columnIndexOfCapital)
                        }
                        val _tmpPopulation: Long?
                        if (stmt.isNull(_columnIndexOfPopulation)) {
                            _tmpPopulation = null
                        } else {
                            // Population keeps NULL apart from 0, while area below is always read
                            // as a Double.
                            _tmpPopulation = stmt.getLong(_columnIndexOfPopulation)
                        }
                        val _tmpArea: Double
                        _tmpArea = stmt.getDouble(_columnIndexOfArea)
                        val _tmpLandlocked: Boolean
                        val _tmpLandlockedValue: Int
                        // Stored integers become booleans by comparing with zero, so 1 and any
                        // other non-zero value, such as 2, both give true.
                        _tmpLandlockedValue = stmt.getLong(_columnIndexOfLandlocked).toInt()
                        _tmpLandlocked = _tmpLandlockedValue != 0
                        val _tmpUnMember: Boolean
                        val _tmpUnMemberValue: Int
                        _tmpUnMemberValue = stmt.getLong(_columnIndexOfUnMember).toInt()
                        _tmpUnMember = _tmpUnMemberValue != 0
                        val _tmpIndependent: Boolean?
                        val _tmpIndependentValue: Int?
                        if (stmt.isNull(_columnIndexOfIndependent)) {
                            _tmpIndependentValue = null
                        } else {
                            _tmpIndependentValue = stmt.getLong(_columnIndexOfIndependent).toInt()
                        }
                        // independent stays three-valued: NULL gives null, 0 gives false and any
                        // other number gives true.
                        _tmpIndependent = _tmpIndependentValue?.let { it != 0 }
                        val _tmpStatus: String
                        _tmpStatus = stmt.getText(_columnIndexOfStatus)
                        val _tmpStartOfWeek: String?
                        if (stmt.isNull(_columnIndexOfStartOfWeek)) {
                            _tmpStartOfWeek = null
                        } else {
                            _tmpStartOfWeek = stmt.getText(_columnIndexOfStartOfWeek)
                        }
                        val _tmpFlagEmoji: String?
                        if (stmt.isNull(_columnIndexOfFlagEmoji)) {
                            _tmpFlagEmoji = null
                        } else {
                            _tmpFlagEmoji = stmt.getText(_columnIndexOfFlagEmoji)
                        }
                        val _tmpTimezones: String?
                        if (stmt.isNull(_columnIndexOfTimezones)) {
                            _tmpTimezones = null
                        } else {
                            _tmpTimezones = stmt.getText(_columnIndexOfTimezones)
                        }
                        val _tmpBorders: String?
                        if (stmt.isNull(_columnIndexOfBorders)) {
                            _tmpBorders = null
                        } else {
                            _tmpBorders = stmt.getText(_columnIndexOfBorders)
                        }
                        val _tmpTld: String
                        _tmpTld = stmt.getText(_columnIndexOfTld)
                        val _tmpCallingCodes: String?
                        if (stmt.isNull(_columnIndexOfCallingCodes)) {
                            _tmpCallingCodes = null
                        } else {
                            _tmpCallingCodes = stmt.getText(_columnIndexOfCallingCodes)
                        }
                        val _tmpCurrencyCodes: String?
                        if (stmt.isNull(_columnIndexOfCurrencyCodes)) {
                            _tmpCurrencyCodes = null
                        } else {
                            _tmpCurrencyCodes = stmt.getText(_columnIndexOfCurrencyCodes)
                        }
                        val _tmpTranslations: String
                        _tmpTranslations = stmt.getText(_columnIndexOfTranslations)
                        val _tmpBboxMinLon: Double
                        _tmpBboxMinLon = stmt.getDouble(_columnIndexOfBboxMinLon)
                        val _tmpBboxMinLat: Double
                        _tmpBboxMinLat = stmt.getDouble(_columnIndexOfBboxMinLat)
                        val _tmpBboxMaxLon: Double
                        _tmpBboxMaxLon = stmt.getDouble(_columnIndexOfBboxMaxLon)
                        val _tmpBboxMaxLat: Double
                        _tmpBboxMaxLat = stmt.getDouble(_columnIndexOfBboxMaxLat)
                        val _tmpGeometryWkb: ByteArray?
                        if (stmt.isNull(_columnIndexOfGeometryWkb)) {
                            _tmpGeometryWkb = null
                        } else {
                            // The geometry is read as raw bytes and passed on unparsed.
                            _tmpGeometryWkb = stmt.getBlob(_columnIndexOfGeometryWkb)
                        }
                        // Arguments are passed by position, so their order must follow the
                        // constructor's parameters; swapping two String values would still compile
                        // and silently mix up fields.
                        CountryEntity(
                            _tmpCode2,
                            _tmpCode3,
                            _tmpCodeNumeric,
                            _tmpCodeOlympic,
                            _tmpCodeFifa,
                            _tmpName,
                            _tmpNameOfficial,
                            _tmpRegion,
                            _tmpSubregion,
                            _tmpCapital,
                            _tmpPopulation,
                            _tmpArea,
                            _tmpLandlocked,
                            _tmpUnMember,
                            _tmpIndependent,
                            _tmpStatus,
                            _tmpStartOfWeek,
                            _tmpFlagEmoji,
                            _tmpTimezones,
                            _tmpBorders,
                            _tmpTld,
                            _tmpCallingCodes,
                            _tmpCurrencyCodes,
                            _tmpTranslations,
                            _tmpBboxMinLon,
                            _tmpBboxMinLat,
                            _tmpBboxMaxLon,
                            _tmpBboxMaxLat,
                            _tmpGeometryWkb,
                        )
                    } else {
                        null
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            7 -> {
                val connection = p1 as SQLiteConnection
                // Uses the same matching rules as opcode 6 but selects only name and translations,
                // so no other column or geometry blob is read.
                val query = "\n        SELECT c.name AS name, c.translations AS translations FROM countries c\n        LEFT JOIN country_alt_names a ON c.code2 = a.code2\n        WHERE c.code2 = ? COLLATE NOCASE\n           OR c.code3 = ? COLLATE NOCASE\n           OR c.name = ?\n           OR c.name_official = ?\n           OR a.alt_name = ? COLLATE NOCASE\n        LIMIT 1\n        "
                val stmt = connection.prepare(query)
                try {
                    stmt.bindText(1,  text)
                    stmt.bindText(2,  text)
                    stmt.bindText(3,  text)
                    stmt.bindText(4,  text)
                    stmt.bindText(5,  text)
                    val _result: CountryNameProjection? = if (stmt.step()) {
                        val _tmpName: String
                        // Columns are read by position: 0 and 1 follow the order of the SELECT
                        // list, so changing that list requires changing these indices.
                        _tmpName = stmt.getText(0)
                        val _tmpTranslations: String
                        _tmpTranslations = stmt.getText(1)
                        CountryNameProjection(
                           _tmpName,
                           _tmpTranslations,
                        )
                    } else {
                        null
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            // 8 (stores an e-mail address; only the secondary constructor, which no site calls,
            // builds it) stands in DbQueryTaskUnresolved.kt.
            9 -> {
                val conn = p1 as SQLiteConnection
                // Deletes every caster row with exactly this name; a name with no match deletes
                // nothing and raises no error, and the deleted count is not returned.
                val sql = "DELETE FROM caster WHERE name = ?"
                val st = conn.prepare(sql)
                try {
                    st.bindText(1,  text)
                    st.step()
                } finally {
                    st.close()
                }
                return Unit
            }

            10 -> {
                val result = p1 as Bundle
                // Writes a fixed page id of 3, the text as merge root path, and allows both copy
                // and move; existing values under these keys are replaced.
                result.putLong("nextPageId", 3L)
                result.putString("mergeRootFromPath", text)
                result.putBoolean("copyActionAllowed", true)
                result.putBoolean("moveActionAllowed", true)
                return Unit
            }
            11 -> {
                val group = p1 as ItemLabel
                // Opcodes 11, 12 and 13 all have the label parse the text; they differ only in
                // their number.
                group.parse(text)
                return Unit
            }
            12 -> {
                val sw = p1 as ItemLabel
                sw.parse( text)
                return Unit
            }
            13 -> {
                val canvas = p1 as ItemLabel
                canvas.parse(text)
                return Unit
            }

            14 -> {
                val key = p1 as ListItemParams
                val email = text
                // Sets a question-circle indicator and the helpdesk subtitle, and as payload a
                // MapImportTask holding the text with 3 as its second argument.
                key.indicator = key.resourceImage(R.drawable.ic_question_circle_outline)
                key.subtitle = AnnotatedText(R.string.app_helpdesk)
                key.payload = MapImportTask(email, 3)
                return Unit
            }

            15 -> {
                val canvas = p1 as ListItemParams
                val apk = text
                // Same setup as opcode 14, but with the web icon, the website subtitle and 2 as
                // the payload's second argument.
                canvas.indicator = canvas.resourceImage(R.drawable.ic_web)
                canvas.subtitle = AnnotatedText(R.string.app_website)
                canvas.payload = MapImportTask(apk, 2)
                return Unit
            }

            16 -> {
                val endpoint = p1 as BaseDrawerActivity
                // Opens the text as a URI from the given activity, passing a one-entry package
                // array to viewUri.
                BrowserRegistry.helper.viewUri(endpoint, text, arrayOf("com.android.chrome"))
                return Unit
            }

            17 -> {
                val conn = p1 as SQLiteConnection
                // COUNT(*)>0 yields 1 when at least one dependency names this prerequisite and 0
                // otherwise, so true means some work depends on the given id; if no row comes
                // back, false is returned.
                val sql = "SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?"
                val stmt = conn.prepare(sql)
                try {
                    stmt.bindText(1, text)
                    var result = false
                    if (stmt.step()) {
                        val count = stmt.getLong(0).toInt()
                        result = (count != 0)
                    }
                    return result
                } finally {
                    stmt.close()
                }
            }
            18 -> {
                val conn  = p1 as SQLiteConnection

                // Collects the ids of every work spec that lists the text as a prerequisite, in
                // the order the database returns them; with no match the list is empty.
                val sql = "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?"

                val stmt = conn.prepare(sql)
                try {
                    stmt.bindText(1, text)
                    val items = mutableListOf<String>()
                    while (stmt.step()) items.add(stmt.getText(0))
                    return items
                } finally {
                    stmt.close()
                }
            }
            19 -> {
                val conn = p1 as SQLiteConnection
                // COUNT(*)=0 inverts the count, so true means every prerequisite is in state 2 or
                // the work has none. For example, two prerequisites, one in state 2 and one in
                // state 0, give a count of 1, so the query yields 0 and the result is false.
                val query = "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)"
                val stmt = conn.prepare(query)
                try {
                    stmt.bindText(1, text)
                    var result = false
                    if (stmt.step()) {
                        val count = stmt.getLong(0).toInt()
                        result = (count != 0)
                    }
                    return result
                } finally {
                    stmt.close()
                }
            }
            20 -> {
                val db = p1 as SQLiteConnection
                // key is quoted with backticks because it is an SQL keyword. null is returned both
                // when no row exists for the key and when its long_value is NULL, so callers
                // cannot tell the two apart.
                val sql = "SELECT long_value FROM Preference where `key`=?"
                val stmt = db.prepare(sql)
                try {
                    stmt.bindText(1, text)
                    if (stmt.step()) {
                        return stmt.run { if (isNull(0)) null else getLong(0) }
                    }
                    return null
                } finally {
                    stmt.close()
                }
            }
            21 -> {
                val conn = p1 as SQLiteConnection
                // Removes this work spec's system id rows; Unit is returned whether or not any row
                // matched.
                val sql = "DELETE FROM SystemIdInfo where work_spec_id=?"

                val st = conn.prepare(sql)
                try {
                    st.bindText(1, text)
                    st.step()
                } finally {
                    st.close()
                }

                return Unit
            }
            22 -> {
                val conn = p1 as SQLiteConnection
                // Returns every name attached to the work spec, or an empty list if it has none.
                val query = "SELECT name FROM workname WHERE work_spec_id=?"
                val st = conn.prepare(query)
                try {
                    st.bindText(1, text)
                    val result = mutableListOf<String>()
                    while (st.step()) {
                        result.add(st.getText(0))
                    }
                    return result
                } finally {
                    st.close()
                }
            }
            23 -> {
                val db = p1 as SQLiteConnection
                // Deletes this work spec's progress rows; no count is returned.
                val stmt = db.prepare("DELETE from WorkProgress where work_spec_id=?")
                try {
                    stmt.bindText( 1, text )
                    stmt.step()
                } finally {
                    stmt.close()
                }
                return Unit
            }
            24 -> {
                val db = p1 as SQLiteConnection
                // Finds each work spec registered under the given name and pairs its id with its
                // state, one pair per matching row.
                val query =
                    "SELECT id, state FROM workspec WHERE id IN " +
                            "(SELECT work_spec_id FROM workname WHERE name=?)"

                val stmt = db.prepare(query)
                try {
                    stmt.bindText(1, text)
                    val result = mutableListOf<WorkSpec.IdAndState>()
                    while (stmt.step()) {
                        val firstElem = stmt.getText(0)
                        // The stored integer is turned into a WorkInfo.State by the library
                        // converter before it is paired.
                        val secondElem = WorkTypeConverters.intToState(stmt.getLong(1).toInt())
                        result.add(WorkSpec.IdAndState(firstElem, secondElem))
                    }
                    return result
                } finally {
                    stmt.close()
                }
            }
            25 -> {
                val connection = p1 as SQLiteConnection
                // Returns null when no work spec has this id and also when its state column is
                // NULL; otherwise it returns the converted state.
                val query = "SELECT state FROM workspec WHERE id=?"
                val stmt = connection.prepare(query)
                try {
                    stmt.bindText(1, text)
                    var _result: WorkInfo.State? = null
                    if (stmt.step()) {
                        val _tmpStateValue: Int?
                        if (stmt.isNull(0)) {
                            _tmpStateValue = null
                        } else {
                            _tmpStateValue = stmt.getLong(0).toInt()
                        }
                        if (_tmpStateValue != null) {
                            _result = WorkTypeConverters.intToState(_tmpStateValue)
                        }
                    }
                    return _result
                } finally {
                    stmt.close()
                }
            }
            26 -> {
                val db = p1 as SQLiteConnection
                // Lists ids of work under this name whose state is not 2, 3 or 5; an empty list
                // means no such work exists.
                val query =
                    "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND " +
                            "id IN (SELECT work_spec_id FROM workname WHERE name=?)"
                val stmt = db.prepare(query)
                try {
                    stmt.bindText(1, text)
                    val result = mutableListOf<String>()
                    while (stmt.step()) {
                        val id = stmt.getText(0)
                        result.add(id)
                    }
                    return result
                } finally {
                    stmt.close()
                }
            }

            // 27, a copy of WorkManager 2.11's WorkSpecDao.getWorkSpec (no site of the program
            // builds it), stands in DbQueryTaskLibraryCopies.kt and falls to the last branch.
            28 -> {
                val db = p1 as SQLiteConnection
                // Although stop_reason comes first in the SET list, SQLite evaluates every
                // expression against the row's old values, so the CASE sees the state before it
                // becomes 5: a row in state 1 gets stop reason 1, any other row gets -256.
                val stmt = db.prepare( "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?")
                try {
                    stmt.bindText(1, text)
                    stmt.step()
                    // getTotalChangedRows reports the rows changed by the latest statement on this
                    // connection, 0 for an unknown id; it is read before the finally block closes
                    // the statement.
                    return getTotalChangedRows(db)
                } finally {
                    stmt.close()
                }
            }

            else -> {
                val db = p1 as SQLiteConnection
                // Any opcode without its own branch runs this update, which resets the run attempt
                // count of the given work spec to 0.
                val stmt = db.prepare( "UPDATE workspec SET run_attempt_count=0 WHERE id=?")
                try {
                    stmt.bindText(1, text)
                    stmt.step()
                    // Returns the number of changed rows, 0 when no work spec has this id.
                    return getTotalChangedRows(db)
                } finally {
                    stmt.close()
                }
            }
        }
    }
}

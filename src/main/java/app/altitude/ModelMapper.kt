/*
 * One function object that does many unrelated jobs, chosen by `type`. Each branch casts `p0` to
 * the type it expects, so a wrong argument throws ClassCastException. The branches include numeric
 * predicates, file-extension filters and a feed-item availability check based on unlocked badges.
 * Others read the countries table into CountryEntity rows, encode geocaching search values, and
 * parse a regex match to a float. Several branches only cast and return Unit.
 */
package app.altitude

import app.calendar.SuspendingDragNode
import app.file.StorageFile
import feed.FeedItem
import app.list.ListItemParams
import app.drarino.request.Reason
import app.map3.MapLayer
import app.ranking.RankBadges
import app.ui4.ResetFlagCallback
import app.ui4.ViewHelper
import app.ui6.AnnotatedText
import app.ui6.DropdownItemParams
import androidx.compose.ui.layout.Placeable.PlacementScope
import com.dradenia.android.library.atlas.data.local.model.CountryEntity
import com.dradenia.android.library.geocaching.domain.model.SearchRequest
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.locus.settings.ui.SettingsCategoryId
import androidx.sqlite.db.SupportSQLiteDatabase
import sqlite.findColumnIndex
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.node.invalidateSemantics

class ModelMapper(
    val type: Int,
    ) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return when (type) {
            // This is true for any non-zero value, including negatives and NaN. Only 0.0 and -0.0
            // give false.
            0 -> (p0 as Double)!=(0.0)
            // This is strictly positive, so 0.0, negatives and NaN give false.
            1 -> (p0 as Double) > 0.0
            2 -> (p0 as Double)!=(0.0)
            // These types only check the receiver type. They set no semantics properties and
            // return Unit.
            3, 4, 5 -> { p0 as SemanticsPropertyReceiver; return Unit }
            6 -> {
                (p0 as SuspendingDragNode).disabled = false
                p0.invalidateSemantics()
                false
            }
            7 -> (p0 as MapLayer).getLayerName()
            // The key must be a Number. For example, key 3.0 with a layer gives "3: " followed by
            // the layer's toString().
            8 -> { p0 as Map.Entry<*, *>; return (p0.key as Number).toInt().toString() + ": " + (p0.value as MapLayer) }
            // The match is case-sensitive because ignoreCase is false, so "a.LBJ" is rejected.
            9 -> (p0 as StorageFile).name.endsWith(".lbj", false)
            10 -> (p0 as StorageFile).name.endsWith(".xml", false)
            11 -> { p0 as SettingsCategoryId; return Unit }
            12 -> {
                val d = (p0 as ListItemParams)
                val h = d.payload
                // The payload is called only when it is a zero-argument function. Any other
                // payload, or null, is ignored.
                if (h is Function0<*>) h()
                return Unit
            }
            13 -> {
                // whether the item is available for the current badge / platform
                val j = (p0 as FeedItem).categories
                // The tag checks run in order, so the first matching tag decides. An item tagged
                // "android-lma-free" is shown only while silverAndGold is not unlocked, even if it
                // also has other tags.
                if (j.contains("android-lma-free")) {
                    !RankBadges.silverAndGold.isUnlocked()
                } else if (j.contains("android-lma-silver")) {
                    RankBadges.silver.isUnlocked()
                } else if (!j.contains("android-lma-gold")) {
                    j.contains("web_planner") || j.contains("android") || j.contains("android-lma")
                } else {
                    // This branch is reached only for "android-lma-gold" items that have no free
                    // or silver tag.
                    RankBadges.gold.isUnlocked()
                }
            }
            14 ->  { p0 as PlacementScope; return Unit }
            15 ->  { p0 as PlacementScope; return Unit }
            16 ->  {
                // Sets the global suppression flag and returns a ResetFlagCallback for the caller
                // to keep.
                ViewHelper.suppressed = true
                ResetFlagCallback()
                }
            // Identity: returns the argument unchanged.
            17 ->  p0
            18 ->  { val conn = p0 as SupportSQLiteDatabase

                // Rows are ordered by name, so the returned list is in ascending name order.
                val cursor = conn.query("SELECT * FROM countries ORDER BY name ASC")
                val result = ArrayList<CountryEntity>()
                try {
                    // Cache column indices
                    val iCode2 = cursor.findColumnIndex("code2")
                    val iCode3 = cursor.findColumnIndex("code3")
                    val iNum = cursor.findColumnIndex("code_numeric")
                    val iOlympic = cursor.findColumnIndex("code_olympic")
                    val iFifa = cursor.findColumnIndex("code_fifa")
                    val iName = cursor.findColumnIndex("name")
                    val iOfficial = cursor.findColumnIndex("name_official")
                    val iRegion = cursor.findColumnIndex("region")
                    val iSub = cursor.findColumnIndex("subregion")
                    val iCapital = cursor.findColumnIndex("capital")
                    val iPop = cursor.findColumnIndex("population")
                    val iArea = cursor.findColumnIndex("area")
                    val iLocked = cursor.findColumnIndex("landlocked")
                    val iUn = cursor.findColumnIndex("un_member")
                    val iIndep = cursor.findColumnIndex("independent")
                    val iStatus = cursor.findColumnIndex("status")
                    val iStart = cursor.findColumnIndex("start_of_week")
                    val iEmoji = cursor.findColumnIndex("flag_emoji")
                    val iTimezones = cursor.findColumnIndex("timezones")
                    val iBorders = cursor.findColumnIndex("borders")
                    val iTld = cursor.findColumnIndex("tld")
                    val iCallCodes = cursor.findColumnIndex("calling_codes")
                    val iCurrency = cursor.findColumnIndex("currency_codes")
                    val iTrans = cursor.findColumnIndex("translations")
                    val iMinLon = cursor.findColumnIndex("bbox_min_lon")
                    val iMinLat = cursor.findColumnIndex("bbox_min_lat")
                    val iMaxLon = cursor.findColumnIndex("bbox_max_lon")
                    val iMaxLat = cursor.findColumnIndex("bbox_max_lat")
                    val iGeo = cursor.findColumnIndex("geometry_wkb")

                    // Nullable columns are checked with isNull and become null. The other columns
                    // are read directly.
                    while (cursor.moveToNext()) {
                        result.add(
                            CountryEntity(
                                code2 = cursor.getString(iCode2),
                                code3 = cursor.getString(iCode3),
                                codeNumeric = if (cursor.isNull(iNum)) null else cursor.getString(
                                    iNum
                                ),
                                codeOlympic = if (cursor.isNull(iOlympic)) null else cursor.getString(
                                    iOlympic
                                ),
                                codeFifa = if (cursor.isNull(iFifa)) null else cursor.getString(iFifa),
                                name = cursor.getString(iName),
                                nameOfficial = cursor.getString(iOfficial),
                                region = cursor.getString(iRegion),
                                subregion = if (cursor.isNull(iSub)) null else cursor.getString(iSub),
                                capital = if (cursor.isNull(iCapital)) null else cursor.getString(
                                    iCapital
                                ),
                                population = if (cursor.isNull(iPop)) null else cursor.getLong(iPop),
                                area = cursor.getDouble(iArea),
                                landlocked = cursor.getLong(iLocked).toInt() != 0,
                                unMember = cursor.getLong(iUn).toInt() != 0,
                                independent = if (cursor.isNull(iIndep)) null else cursor.getLong(
                                    iIndep
                                ).toInt().let { it != 0 },
                                status = cursor.getString(iStatus),
                                startOfWeek = if (cursor.isNull(iStart)) null else cursor.getString(
                                    iStart
                                ),
                                flagEmoji = if (cursor.isNull(iEmoji)) null else cursor.getString(
                                    iEmoji
                                ),
                                timezones = if (cursor.isNull(iTimezones)) null else cursor.getString(
                                    iTimezones
                                ),
                                borders = if (cursor.isNull(iBorders)) null else cursor.getString(
                                    iBorders
                                ),
                                tld = cursor.getString(iTld),
                                callingCodes = if (cursor.isNull(iCallCodes)) null else cursor.getString(
                                    iCallCodes
                                ),
                                currencyCodes = if (cursor.isNull(iCurrency)) null else cursor.getString(
                                    iCurrency
                                ),
                                translations = cursor.getString(iTrans),
                                bboxMinLon = cursor.getDouble(iMinLon),
                                bboxMinLat = cursor.getDouble(iMinLat),
                                bboxMaxLon = cursor.getDouble(iMaxLon),
                                bboxMaxLat = cursor.getDouble(iMaxLat),
                                geometryWkb = if (cursor.isNull(iGeo)) null else cursor.getBlob(iGeo)
                            )
                        )
                    }
                } finally {
                    // Runs even if building a row throws, so the cursor is never left open. Rows
                    // added before a failure are lost with the exception.
                    cursor.close() // Ensures resource is freed
                }
                result
            }
            19 ->  SearchRequest.typeToApiId(p0 as GcaType)
            20 ->  SearchRequest.formatDifficultyValue(p0 as Float)
            21 ->  SearchRequest.formatTerrainValue(p0 as Float)
            22 ->  SearchRequest.sizeToApiId(p0 as GcaSize)
            23 ->  SearchRequest.encodeFoundByName(p0 as String)
            24 ->  SearchRequest.encodeHiddenByName(p0 as String)
            25 ->  SearchRequest.encodeNotFoundByName(p0 as String)
            26 ->  SearchRequest.encodeQueryValue(p0 as String)
            // The Long value is ignored and the result is always "?".
            27 ->  { p0 as Long; "?" }
            28 -> { val match = p0 as MatchResult
                val m = match.value
                // The whole match text is parsed, for example "12.5" becomes 12.5f. Text that is
                // not numeric throws NumberFormatException.
                return m.toFloat()
            }

            else -> { p0 as Reason

                // The reason's name becomes the item text, wrapped in an AnnotatedText.
                DropdownItemParams(null, AnnotatedText(p0.name, null, 0L, 0L, null, 254), 5)
            }
        }
    }
}

/*
 * Builds one of three objects for an online map layer: case 0 builds a validity tracker, case 1 a
 * purchase downloader and any other caseId a tile store. The validity case reads a per-map stored
 * value under a key built from the map id and reads the app's version code, then combines them
 * into the hours it adds.
 */
package app.map.layers

import app.dispatch8.OnlineMapValidity
import app.dispatch8.PurchaseMapDownloader
import app.locus.background.PaidStorage
import app.context.AppContextHolder
import app.notify2.SqliteHelper
import app.settings.AppSettings
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

class LayerFactory(val source: OnlineMapLayer, val caseId: Int) : () -> Any {
    override fun invoke(): Any {
        return when (caseId) {
            0 -> {
                val validity = OnlineMapValidity(source)
                // Uses every available thread limit of 4 and no item cap.
                validity.currentHours = -1
                validity.setMaxItems(Int.MAX_VALUE)
                validity.setLimitThreads2(4)

                val key = SqliteHelper.concatWithInt("KEY_I_ONLINE_MAP_VALID_FOR_ID_", source.mapId)

                val lVal = PaidStorage.prim.getPref(
                    Int.MAX_VALUE, key
                )

                val versionCurrent = try {
                    val ctx = AppContextHolder.context
                    ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode
                } catch (e: Exception) {
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 6) {
                        (Logger.logger ?: LoggerDefault).logE(Logger.createTag(category, null), "versionCurrent", e)
                    }
                    0
                }

                // builds older than 872 without a stored value get unlimited validity
                val lNewVal = if (versionCurrent < 872 && lVal == 0) Int.MAX_VALUE else lVal.toInt()

                // Adds an unlimited entry flagged true first, then the computed value flagged
                // false.
                validity.addTentativeHours(Int.MAX_VALUE, true)
                validity.addTentativeHours(lNewVal, false)
                validity
            }
            1 -> {
                PurchaseMapDownloader(source).also {
                    // Uses at most 10000 items, with two download threads when parallel downloads
                    // are allowed and one otherwise.
                    it.setMaxItems(10000)

                    // set number of downloads
                    it.setLimitThreads2(
                        if (AppSettings.isParallelAllowed()) {
                            2
                        } else {
                            1
                        }
                    )
                }
            }
            else -> {
                TileStorage(source)
            }
        }
    }
}

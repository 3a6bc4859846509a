package app.compass.calibration

import keys.ScopedValue
import signatures.TrustedSignatures
import tasks.TaskContext
import store.DetailRequest
import results.ResultData
import filters.FilterSpec
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel as ScreenModel
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import java.util.HashSet

/**
 * Members moved here, lines unchanged, from DeviceUtils.kt (an R8 grab-bag of unrelated classes'
 * members). This file stays out of the build: nothing in the program calls these members or
 * extends DeviceUtils, and they are written over types that no file declares (ScopedValue,
 * TrustedSignatures, TaskContext, DetailRequest, ResultData, FilterSpec).
 */
abstract class DeviceUtilsUnresolved {

    companion object {

        @JvmStatic
        fun createScopedValue(model: ScreenModel, value: Any?): ScopedValue {
            return ScopedValue(value, model.viewModelScope)
        }

        @JvmStatic
        fun findTrustedPackage(context: Context, intent: Intent): PackageInfo? {
            val pm = context.getPackageManager()
            val resolvesList = pm.queryIntentActivities(intent, 0)
            if (1 == resolvesList.size) {
                val solvedInfo = pm.resolveActivity(intent, 0)
                if (solvedInfo != null) {
                    try {
                        val packageInfo = pm.getPackageInfo(solvedInfo.activityInfo.packageName, PackageManager.GET_SIGNATURES)
                        val signatures = packageInfo.signatures!!
                        for (sig in signatures) {
                            for (key in TrustedSignatures.VALUES) {
                                if (key == sig.toCharsString()) {
                                    return packageInfo
                                }
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        return null
                    }
                }
            }
            return null
        }
    }

    abstract fun loadAsync(cacheKey: String, loadMarker: TaskContext): Any?

    abstract fun fetchDetail(item: ProductDetail, timeout: DetailRequest): Any?

    abstract fun convertResult(data: ResultData): Any?

    abstract fun applyFilter(items: HashSet<*>, filter: FilterSpec): Any?
}

/*
 * Turns a fragment result Bundle into a typed value, picked by the constructor's kind, and passes
 * that value to the callback. Byte-array payloads are deserialized with Storable.read through a
 * big-endian reader. A missing array gives the callback null. The callback's return value is
 * ignored.
 */
package app.search

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.gui.screens.getString.GetStringResult
import app.util.AppUtils
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.objects.Storable
import locus.api.objects.geoData.Point

internal class BundleResultHandler(
    private val kind: Int,
    private val callback: (Any?) -> Any?,
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // Kinds 0 and 5 decode the same key and type, and kind 2 and the else branch also behave
        // the same, so changing one branch of a pair leaves its twin unchanged.
        when (kind) {
            0 -> callback(
                result.getByteArray("get_location_value")?.let {
                    Storable.read(GetLocationValue::class.java, ObjectReader(it))
                },
            )

            1 -> {
                if (result.getBoolean("success")) {
                    // The callback is skipped entirely when success is false, and the !! throws if
                    // the repository returns no folder.
                    val folder: Folder = AppUtils.repo.getFolder(result.getLong("resultId"))!!
                    callback(folder)
                }
            }

            2 -> {
                val bytes = result.getByteArray("point")
                callback(
                    if (bytes == null) {
                        null
                    } else {
                        Storable.read(Point::class.java, ObjectReader(bytes))
                    },
                )
            }

            3 -> {
                val bytes = result.getByteArray("result")
                callback(
                    if (bytes == null) {
                        null
                    } else {
                        Storable.read(GetStringResult::class.java, ObjectReader(bytes))
                    },
                )
            }

            // The key is checked first because getLong returns 0 for a missing key, so an absent
            // date reaches the callback as null instead of 0.
            4 ->
                callback(
                    if (result.containsKey("date")) {
                        result.getLong("date")
                    } else {
                        null
                    },
                )

            5 -> callback(
                result.getByteArray("get_location_value")?.let {
                    Storable.read(GetLocationValue::class.java, ObjectReader(it))
                },
            )

            else -> {
                val bytes = result.getByteArray("point")
                callback(
                    if (bytes == null) {
                        null
                    } else {
                        Storable.read(Point::class.java, ObjectReader(bytes))
                    },
                )
            }
        }
    }
}

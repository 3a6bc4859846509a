/*
 * Receives results for QrCodeGeneratorFragment and acts according to the code it was built with.
 * Code 0 treats its argument as a picked location, writes the encoded latitude and longitude into
 * etText, and returns Unit. Any other code treats the argument as a chosen popup item.
 */
package app.qrcode

import app.context.InputKind
import app.listing.ListItemParams
import app.search.ActionRunner
import app.util.encodeContents
import com.dradenia.locus.features.getLocation.GetLocationValue

class QrResultCallback(
    private val fragment: QrCodeGeneratorFragment,
    private val action: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (action) {
            0 -> {
                // picked location is inserted as text
                val point = (arg as GetLocationValue?)?.point
                if (point != null) {
                    val location = point.location
                    val coordinates = doubleArrayOf(location.latitude, location.longitude)
                    fragment.etText.setText(encodeContents(InputKind.LOCATION, coordinates))
                }
                Unit
            }
            else -> {
                // Id 1 inserts the encoded current time, and id 2 starts a location request under
                // the fragment's requestKey. Other ids do nothing, and true is returned in every
                // case.
                val item = arg as ListItemParams
                when (item.itemId) {
                    1L -> {
                        fragment.etText.setText(encodeContents(InputKind.TIME, System.currentTimeMillis()))
                    }
                    2L -> {
                        ActionRunner(fragment.act, fragment.requestKey, 14).invoke()
                    }
                }
                true
            }
        }
    }
}

package app.source

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.getlocation.GetLocationParams
import app.picker.PickerContract
import com.dradenia.locus.features.getLocation.GetLocationValue
import locus.api.objects.geoData.Point

/**
 * A location source's picker as the location sheet launches it (with no input, for a
 * [GetLocationValue]): [picker] (a PickerContract kind that takes [GetLocationParams] and gives the
 * picked [Point]) is launched with default params, and its point comes back under the option's
 * [sourceId].
 */
class PointSourceContract(
    private val sourceId: String,
    private val picker: PickerContract,
) : ActivityResultContract<Unit, GetLocationValue?>() {

    override fun createIntent(context: Context, input: Unit): Intent = picker.createIntent(context, GetLocationParams())

    override fun parseResult(resultCode: Int, intent: Intent?): GetLocationValue? =
        (picker.parseResult(resultCode, intent) as Point?)?.let { GetLocationValue(sourceId, it) }
}

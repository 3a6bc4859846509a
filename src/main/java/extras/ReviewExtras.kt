package extras

import app.helpers.AppHelpers
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioReviews
import locus.api.objects.extra.GeoDataExtra

/**
 * The reviews of a place stored in this point's extra data (parameter 316, see
 * [AppHelpers.readReviews]); null when the point has none or they can't be read.
 */
fun GeoDataExtra.getReviews(): BravaLioReviews? = AppHelpers.readReviews(this)

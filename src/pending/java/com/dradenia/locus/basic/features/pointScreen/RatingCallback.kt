/*
 * Receives the result of a rating lookup for one point and reports through the view model's live
 * data. A failure posts the result built from -1. A delivered list is ignored when the check on
 * the scope fails. Otherwise the first rating is applied to the point's cache data and the point
 * is re-sent to the model, or a no-rating message is shown for a null or empty list. Both of those
 * branches end by posting a result wrapping Unit.
 */
package com.dradenia.locus.basic.features.pointScreen

import com.dradenia.locus.core.basic.R
import o.InvalidAccessTokenException
import o.RemoveTagErrorException
import o.computeHorizontalScrollRange
import kotlin.Unit
import kotlinx.coroutines.CoroutineScope as getRevealOnFocusHint
import o.setOnDragListener
import o.zzghl
import o.zzghm

/**
 * Callback that handles loaded rating of a point.
 */
class RatingCallback(
    private val hint: getRevealOnFocusHint,
    private val model: PointScreenViewModel,
    private val range: computeHorizontalScrollRange
) : zzghl.write {

    override fun AudioAttributesCompatParcelizer() {
        model.AudioAttributesImplApi26Parcelizer()
            .postValue(InvalidAccessTokenException.AudioAttributesCompatParcelizer(-1))
    }

    override fun RemoteActionCompatParcelizer(list: List<zzghm>?) {
        // check required variable
        if (!setOnDragListener.AudioAttributesCompatParcelizer(hint)) {
            return
        }

        // show information
        if (!list.isNullOrEmpty()) {
            // Only the first rating is used; any further entries are ignored.
            val rate = list[0]
            val dto = range.read()
            zzghl.read(dto, rate)
            // The same point object is passed on, after its cache data has received the rating.
            model.IconCompatParcelizer(range)
            model.AudioAttributesImplApi26Parcelizer().postValue(InvalidAccessTokenException.read(Unit))
        } else {
            RemoveTagErrorException.RemoteActionCompatParcelizer(R.string.cache_has_no_rating)
            model.AudioAttributesImplApi26Parcelizer().postValue(InvalidAccessTokenException.read(Unit))
        }
    }
}

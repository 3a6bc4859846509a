/*
 * A live-data holder for point-loading results that routes every postValue through read. read
 * stores the value and then runs side effects, but only for the successful-load variant. It
 * records a detail-view usage event and refreshes the item bound to the point's key. When the view
 * model's mode is ABOVE_MAP it adds a "point_pointer", and it then calls two more hooks with the
 * point. The companion's write copies the point and its position into a pointer, and it accepts
 * only a successful-load result.
 */
package com.dradenia.locus.basic.features.pointScreen

import com.dradenia.android.library.dataCollector.domain.model.DcEventPoiUseEvent
import o.InvalidAccessTokenException
import o.NoThrowOutputStreamHiddenException
import o.computeHorizontalScrollRange
import kotlin.Unit
import o.getLeftFadingEdgeStrength
import o.onConnectionSuspended
import o.requiresGooglePlayServices
import o.zzcdu
import o.zzddw
import o.zzdsf
import o.zzedd
import o.zzgnzzm
import o.zzhn

/**
 * LiveData that holds loaded point and handles side effects of its loading.
 */
class PointLiveData(private val model: PointScreenViewModel) :
    NoThrowOutputStreamHiddenException() {

    /**
     * Overriding postValue makes every post end in read, so the side effects cannot be bypassed;
     * the cast throws ClassCastException for any value that is not InvalidAccessTokenException.
     */
    override fun postValue(value: Any?) {
        read(value as InvalidAccessTokenException<*>)
    }

    fun read(loadData: InvalidAccessTokenException<*>) {
        // This calls the parent's postValue, not this override, which would loop back into read;
        // the value is stored before any side effect runs.
        super.postValue(loadData)

        // process successfully loaded point
        if (loadData is InvalidAccessTokenException.read<*>) {
            val data = loadData.AudioAttributesCompatParcelizer() as computeHorizontalScrollRange

            // register usage event
            requiresGooglePlayServices.AudioAttributesCompatParcelizer(
                data as computeHorizontalScrollRange,
                DcEventPoiUseEvent.VIEW_DETAIL
            )

            // update item bound to this point, if any
            zzgnzzm.AudioAttributesImplApi26Parcelizer()
                .r8lambdaibk6u1HK7J3AWKL_Wn934v2UVI8()
                .AudioAttributesCompatParcelizer()
            // The bound item is looked up by the point's key; a null result means no item is
            // bound, and the update is skipped.
            val target = zzgnzzm.AudioAttributesImplApi26Parcelizer()
                .r8lambdaibk6u1HK7J3AWKL_Wn934v2UVI8()
                .write(data.AudioAttributesImplApi26Parcelizer())
            if (target != null) {
                target.write(data as computeHorizontalScrollRange)
            }

            // add pointer if necessary
            if (model.MediaSessionCompatToken() == zzddw.write.ABOVE_MAP) {
                // The pointer is built from the whole load result, not only from the extracted
                // point.
                val pointerData = zzcdu(loadData)
                zzgnzzm.AudioAttributesImplApi26Parcelizer()
                    .r8lambdaibk6u1HK7J3AWKL_Wn934v2UVI8()
                    .RemoteActionCompatParcelizer("point_pointer", zzhn(pointerData))
            }

            zzdsf.AudioAttributesCompatParcelizer(data)

            // The second hook runs only when the check on this point returns true.
            if (onConnectionSuspended.RemoteActionCompatParcelizer(data)) {
                onConnectionSuspended.AudioAttributesCompatParcelizer()
            }
        }
    }

    companion object {

        /**
         * Apply values from loaded point to the pointer.
         */
        @JvmStatic
        fun write(
            loadData: InvalidAccessTokenException<*>,
            pointerData: zzhn
        ) = AudioAttributesCompatParcelizer(loadData, pointerData)

        /**
         * Apply values from loaded point to the pointer.
         */
        private fun AudioAttributesCompatParcelizer(
            loadData: InvalidAccessTokenException<*>,
            pointerData: zzhn
        ): Unit {
            // set data
            loadData as InvalidAccessTokenException.read<*>
            // The cast on the line above throws ClassCastException for any other result variant,
            // so callers must pass a successful load.
            val pointData = loadData.AudioAttributesCompatParcelizer() as computeHorizontalScrollRange
            pointerData.IconCompatParcelizer(pointData)

            // set position
            pointerData.bIm_(zzedd.biy_(pointData as getLeftFadingEdgeStrength))
            return Unit
        }
    }
}

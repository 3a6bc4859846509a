/*
 * Callable reference that forwards a DcEventPoiUseEvent and an ebA point to the
 * RemoteActionCompatParcelizer method of the bound receiver. FunctionReference supplies the
 * reported arity, name and signature, while invoke only does the forwarding.
 */
package com.dradenia.android.library.search.presentation.view

import com.dradenia.android.library.dataCollector.domain.model.DcEventPoiUseEvent
import kotlin.jvm.internal.FunctionReference
import o.ServiceConnectionIndicationBroadcastReceiver
import o.ebA

/**
 * Arity 2, name and signature must match logBravaLioEvent, since the reference reports these
 * values.
 */
internal class PlaybackStateBravaLioLogger(
    receiver: Any
) : FunctionReference(
    2,
    receiver,
    ServiceConnectionIndicationBroadcastReceiver::class.java,
    "logBravaLioEvent",
    "logBravaLioEvent(Lcom/dradenia/android/library/dataCollector/domain/model/DcEventPoiUseEvent;Llocus/api/objects/geoData/Point;)V",
    0
), (DcEventPoiUseEvent, ebA) -> Unit {

    /**
     * The receiver is cast on every call, so binding an object of any other type fails with
     * ClassCastException at invocation, not at construction.
     */
    override fun invoke(event: DcEventPoiUseEvent, point: ebA) = (receiver as ServiceConnectionIndicationBroadcastReceiver).RemoteActionCompatParcelizer(
        event,
        point
    )
}

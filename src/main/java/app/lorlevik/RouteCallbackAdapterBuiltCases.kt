package app.lorlevik

import app.livetracking.LiveChatSocketListener
import app.livetracking.LiveTrackingManager
import chat.content.StorableType
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorable
import kotlin.jvm.internal.FunctionReferenceImpl
import locus.api.objects.Storable

/**
 * The two-argument function reference that the app builds, its behaviour chosen by [variant]; the
 * bound receiver is the object the referenced method belongs to. The other variants of the first
 * commit (which no built site creates) stay in RouteCallbackAdapter.kt as
 * RouteCallbackAdapterUnbuiltCases.
 *
 * - 13: LiveTrackingManager::resendPayloadIfPossible(Storable, LtWsCompressedStorableTypeEnum),
 *   handed to its PayloadResender.
 */
class RouteCallbackAdapter(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val variant: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    override operator fun invoke(first: Any?, second: Any?): Any? {
        when (variant) {
            13 -> {
                val message = first as Storable
                val type = second as StorableType
                val manager = receiver as LiveTrackingManager
                // Only live-tracking storables are sent. Other types, and calls made while no
                // socket session exists, are dropped without error.
                if (type == StorableType.LT_WS_STORABLE) {
                    val session = manager.sessionProvider.invoke() as LiveChatSocketListener?
                    if (session != null) {
                        session.sendStorable(message as LtWsStorable)
                    }
                }
                return Unit
            }
            else -> throw IllegalStateException("case $variant not written")
        }
    }
}

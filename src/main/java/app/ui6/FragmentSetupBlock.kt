package app.ui6

import android.content.Context
import app.listing.ListBuilder
import app.listing.setItems
import app.context.ResourceUtils
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import java.util.ArrayList

/**
 * One callable with two behaviours, chosen by kind: 0 attaches a fragment, 1 configures a
 * ListBuilder. Fields are stored as Any and cast back in invoke, so each constructor's types must
 * match its branch.
 */
class FragmentSetupBlock : Function1<Any?, Any?> {

    val kind: Int
    val host: Any
    val containerRef: Ref.ObjectRef<*>
    val context: Context
    val argument: Any
    val extra: Any
    val containerId: Int

    constructor(
        host: ArrayList<*>,
        context: ElmeVioActivity,
        containerRef: Ref.ObjectRef<*>,
        containerId: Int,
        argument: Point,
        extra: Track
    ) {
        this.kind = 1
        this.host = host
        this.containerRef = containerRef
        this.context = context
        this.argument = argument
        this.extra = extra
        this.containerId = containerId
    }

    override fun invoke(receiver: Any?): Any? {
        when (this.kind) {
            1 -> {
                val items = this.host as ArrayList<*>
                val holder = this.context as ElmeVioActivity
                val point = this.argument as Point
                val track = this.extra as Track
                // In this branch the receiver must be a ListBuilder or the cast throws. The
                // fragment branch ignores the receiver.
                val builder = receiver as ListBuilder

                builder.setItems(items)
                builder.useListIconDivider() // the rows have icons (as ListBuilder.prepare elsewhere)
                builder.applyCardPadding() // both paddings component_padding_half
                // The first commit also sets `builder.enabled = true` here; ListBuilder has no such
                // flag (the rows carry their own isEnabled), so nothing else is set.

                // containerId is the selected track point's index (showTrackPointTools)
                builder.clickListener = TrackToolsClickHandler(holder, containerRef, containerId, point, track)

                return Unit
            }
            // kind 0 (attaching the offline search fragment): no built site builds it; its constructor and
            // branch stand, lines unchanged, in FragmentSetupBlockUnbuiltCases.
            else -> throw IllegalStateException("FragmentSetupBlock kind $kind is not built")
        }
    }
}

package app.elmevio

import android.content.Context
import app.alarmstate.FusedLocationProvider
import app.alarmstate.LocationSourceHolder
import app.dialog.AppDialog
import app.listing.ItemClickListener
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import java.util.ArrayList

/**
 * Either holds the setup of location updates, or processes a click in the action menu.
 */
class TrackActionListener : ItemClickListener {

    // location provider, or reference to the dialog
    @JvmField
    val owner: Any?

    // location client, or list of items
    @JvmField
    val source: Any?

    // location request, or the activity
    @JvmField
    val host: Any?

    // location callback, or selected point
    @JvmField
    val target: Any?

    // selected track
    @JvmField
    var extra: Any? = null

    /**
     * Sets up the location client and request.
     *
     * @param context application context.
     * @param locationSource location provider.
     */
    constructor(context: Context, locationSource: FusedLocationProvider) {
        // Field meaning depends on the constructor used; onItemClick works only with the
        // action-list constructor, and with this one its casts throw.
        owner = locationSource
        source = LocationServices.getFusedLocationProviderClient(context)
        val locationRequest = LocationRequest()
        locationRequest.apply {
            // Updates are requested every 1000 ms at high accuracy, accepting ones as close as 500
            // ms apart.
            interval = 1000L
            fastestInterval = 500L
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        host = locationRequest
        // The holder receives this listener before the constructor finishes; extra stays null
        // here.
        target = LocationSourceHolder(this)
    }

    /**
     * Constructor for processing of the action list.
     *
     * @param items list of items to display
     */
    constructor(
        items: ArrayList<ListItemParams>,
        activity: ElmeVioActivity,
        point: Point,
        track: Track,
        dialogRef: Ref.ObjectRef<AppDialog>,
    ) {
        this.source = items
        this.host = activity
        this.target = point
        this.extra = track
        // The dialog is read from the reference only at click time, so it may be assigned after
        // this constructor.
        this.owner = dialogRef
    }

    override fun onItemClick(adapter: ListItemAdapter, item: ListItemParams, position: Int) {
        // after selection is made, run appropriate action and close dialog
        val activity = host as ElmeVioActivity
        // The id comes from the item at position in this listener's own list, not from the item
        // argument.
        val index = ((source as ArrayList<*>)[position] as ListItemParams).itemId.toInt()
        // Ids other than 10 and 11 run nothing; the dialog is dismissed in every case.
        when (index) {
            10 -> LocusUtils.getDataStore().openPoint(activity, target as Point, -1, "basic")

            11 -> LocusUtils.getDataStore().showTrack(activity, extra as Track)
        }

        // dismiss dialog
        ((owner as Ref.ObjectRef<*>).element as AppDialog).dismiss()
    }
}

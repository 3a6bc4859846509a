/*
 * Runs a parking as a foreground service: it keeps one parking point on a map layer, runs an alarm
 * coroutine timed from the parking end, and builds the notification text. The parking data sits in
 * companion fields, which ParkingActivity reads when editing, and which the companion actions use
 * to move the map, guide, navigate, show the photo, edit or cancel. isServiceEnabled creates and
 * registers the layer, which handleStartIntent then fills with the point. releaseResources cancels
 * the alarm job and removes the point and the layer.
 */
package com.dradenia.locus.basic.features.parking

import android.app.Activity
import android.app.Service
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.dialog.DialogBuilder
import app.events2.ActionTask
import app.listing.ListItemParams
import app.pointaction.PointActionHandler
import com.dradenia.locus.features.skyplotScreen.GpsCompassActivity
import java.io.File
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.coroutineScope
import app.camera4.CameraUtils
import app.context.CoordinateFormat
import app.context.FormatUtils
import app.context.ResourceUtils
import kotlinx.coroutines.Job as CancelableTask
import coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import app.feedback.NotificationHelper
import app.geo.intent.PointUtils
import app.description2.GeoDataUtils
import app.locus.util2.LocusUtils
import androidx.core.app.NotificationCompat
import app.overlay.PointLayer
import app.parking.AlarmRepeater
import app.parking.ParkingTimeConsumer
import app.service.BaseForegroundService
import ui.units.UnitFormatter
import app.wrapper.MultiTypeHolder
import analytics.TaskRunnable
import locus.api.objects.geoData.Point
import locus.api.objects.extra.Location
import weltatra.android.locus.R

class ParkingService : BaseForegroundService() {
    /**
     * Formatted as a duration in the notification text.
     */
    var lastTime: Long = 0
    /**
     * Formatted with the current length units as the last part of the notification text.
     */
    var distance = 0.0
    /**
     * Its tertiary slot holds the running alarm job; it is replaced on each start and cleared in
     * releaseResources.
     */
    var updateTask: MultiTypeHolder? = null
    /**
     * Created in isServiceEnabled; as a lateinit, it throws if handleStartIntent or
     * releaseResources touch it before that.
     */
    lateinit var pmiParking: PointLayer
    /**
     * Kept so that releaseResources can remove this point from the layer.
     */
    var point: Point? = null

    /**
     * Besides reporting the service as enabled, it registers the layer under POINT_MAP_NAME at the
     * layer's own priority; releaseResources removes it by the same name.
     */
    override fun isServiceEnabled(): Boolean {
        this.pmiParking = PointLayer(-16777216)
        LocusUtils.getSettings().addItem(POINT_MAP_NAME, this.pmiParking, this.pmiParking.priority)
        return true
    }

    /**
     * The same 102 is passed as the notification id in createNotification.
     */
    override fun getServiceId() = 102

    override fun requiresForeground() = true

    /**
     * Builds the base notification on "channel_parking"; applyNotificationSettings later replaces
     * the content text.
     */
    override fun createNotification(): NotificationCompat.Builder {
        val title = ResourceUtils.getStringRes(R.string.parking)
        return NotificationHelper.createNotification(
            NotificationHelper.INSTANCE,
            this,
            102,
            "channel_parking",
            title,
            CameraUtils.resourceString(title, R.string.parking),
            "",
            R.drawable.ic_parking,
            384
        )
    }

    override fun handleStartIntent(intent: Intent?): Int {
        if (intent == null) {
            this.stopSelf()
            return Service.START_NOT_STICKY
        }

        // Set before the finish check, so a finish request also leaves running true until
        // releaseResources.
        running = true

        if (intent.getBooleanExtra("EXTRA_FINISH", false)) {
            this.stopSelf()
            return Service.START_NOT_STICKY
        }

        // create basic point
        val pt = Point(this.getString(R.string.parking), location!!)
        PointUtils.assignHashId(pt)
        pt.a(30, this.getString(R.string.parking_desc))

        app.map.util.LocusUtils.setGeoDataByte(pt, 49)
        pt.f = locus.api.objects.extra.GeoDataStyles.fromIconName("ic_parking_pin.svg", true)

        // The photo is attached only when the flag is set, from the path shared with
        // ParkingActivity.
        if (hasPhoto) {
            app.map.util.LocusUtils.addAttachmentPhoto(pt, ParkingActivity.PHOTO_FILE_PATH, null)
        }

        this.point = pt
        this.pmiParking.addPoint(pt)

        // Offsets in ms: 0, 1, 5 and 15 minutes. With an end at 18:00, the consumer fires at
        // 17:45, 17:55, 17:59 and 18:00.
        val timeForTimer = longArrayOf(0L, 60000L, 300000L, 900000L)
        val consumer = ParkingTimeConsumer(this)

        // The previous job is read before the holder is replaced and cancelled below, so a
        // repeated start never leaves two alarm loops running.
        val previousTask = this.updateTask?.tertiary as CancelableTask?
        val holder = MultiTypeHolder(this, consumer, TaskRunnable(this, 2))
        this.updateTask = holder
        // Captured once: a later change to endTime affects the alarms only after the next start.
        val parkingEnd = endTime

        if (previousTask != null) {
            previousTask.cancel(null)
        }

        holder.tertiary = null
        // The alarm loop: the consumer is called at the parking end minus each offset.
        val alarmLoop: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
            AlarmRepeater(consumer, parkingEnd, timeForTimer).run(this)
        }
        // Launched on the lifecycle scope with the Main dispatcher, so the loop is also cancelled
        // when the service lifecycle is destroyed.
        holder.tertiary = CoroutineLauncher.launch(
            lifecycle.coroutineScope,
            Dispatchers.Main, null, alarmLoop as Function2<*, *, *>, 2
        )
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY
    }

    /**
     * Order: optional "name, ", then "end time | duration | " only when endTime > 0, then the
     * distance. With no name and endTime 0, only the distance is shown.
     */
    override fun applyNotificationSettings(notification: NotificationCompat.Builder) {
        // prepare notification text
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(parkingName)) {
            sb.append(parkingName).append(", ")
        }
        if (endTime > 0L) {
            sb.append(FormatUtils.formatTime(endTime)).append(" | ")
                .append(FormatUtils.formatDuration(lastTime, CoordinateFormat.DYNAMIC)).append(" | ")
        }
        sb.append(FormatUtils.lengthUnits.formatValue(this.distance, true))

        // update notification text
        notification.setContentText(sb.toString())
    }

    /**
     * Stops the alarm first, then removes the point and the layer, then repaints so the pin
     * disappears.
     */
    override fun releaseResources() {
        running = false
        // cancel update handler
        if (this.updateTask != null) {
            val runningTask = this.updateTask!!.tertiary as CancelableTask?
            if (runningTask != null) {
                runningTask.cancel(null)
            }
            this.updateTask!!.tertiary = null
        }
        this.updateTask = null
        // remove temp point
        if (this.point != null) {
            this.pmiParking.removePoint(this.point!!.a)
        }
        LocusUtils.getSettings().removeItemByName(POINT_MAP_NAME)
        LocusUtils.getMapState().repaintView()
    }

    companion object {
        private const val POINT_MAP_NAME: String = "point_map_item_parking"
        /**
         * Shared parking state: it is read here and in ParkingActivity, and it outlives any single
         * service instance.
         */
        @JvmField var locSource: String = ""
        @JvmField var locText: CharSequence = ""
        @JvmField var location: Location? = null
        @JvmField var startTime: Long = 0
        @JvmField var endTime: Long = 0
        @JvmField var parkingName: String? = null
        @JvmField var hasPhoto = false
        @JvmField var running: Boolean = false
        /** Description of the parking, stored with the parking and restored at app start. */
        @JvmField var parkingDescription: String? = null
        /** True when the alarm before the parking end is on, stored and restored with the parking. */
        @JvmField var parkingAlarmEnabled: Boolean = false

        /**
         * The parking place as a point named after the parking (its description when one was
         * entered), or null when no parking location is set.
         */
        private fun parkingPoint(): Point? {
            val loc = location ?: return null
            // Both a null name and an empty name fall back to the parking string.
            val name = parkingName?.takeIf { it.isNotEmpty() }
                ?: ResourceUtils.getStringRes(R.string.parking)
            return Point(name, loc)
        }

        /**
         * Moves the map to the parking place (the same move an incoming location intent makes).
         */
        @JvmStatic
        fun actionSelectMap() {
            val loc = location ?: return
            ActionTask(1, loc, null).run()
        }

        /**
         * Starts guidance to the parking place.
         */
        @JvmStatic
        fun actionGuideMe() {
            val pt = parkingPoint() ?: return
            PointActionHandler(pt, 10).invoke(ListItemParams(1L))
        }

        /**
         * Starts navigation (a computed route) to the parking place.
         */
        @JvmStatic
        fun actionNavigate() {
            val pt = parkingPoint() ?: return
            PointActionHandler(pt, 8).invoke(ListItemParams(2L))
        }

        /**
         * Guides to the parking place and opens the compass page of the GPS/compass screen.
         */
        @JvmStatic
        fun actionCompass(activity: Activity) {
            val pt = parkingPoint() ?: return
            PointActionHandler(pt, 10).invoke(ListItemParams(3L))
            // The compass tab is passed as a Long extra.
            activity.startActivity(
                Intent(activity, GpsCompassActivity::class.java)
                    .putExtra("tab", GpsCompassActivity.TAB_COMPASS.toLong())
            )
        }

        /**
         * Shows the photo taken with the parking in a dialog. Nothing is shown without a photo.
         */
        @JvmStatic
        fun actionPhoto(activity: Activity) {
            val file = File(ParkingActivity.PHOTO_FILE_PATH)
            // Both the flag and the existing file are required, so a stale flag or a deleted file
            // shows nothing.
            if (!hasPhoto || !file.exists()) {
                return
            }
            // If decoding fails, no dialog is shown.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return
            val image = ImageView(activity).apply {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageBitmap(bitmap)
            }
            DialogBuilder(activity, true)
                .setTitle(R.string.parking_photo, R.drawable.ic_photo)
                .setCustomView(image)
                .setCloseButton()
                .create()
                .show()
        }

        /**
         * Opens the parking screen filled with the running parking, to edit it.
         */
        @JvmStatic
        fun actionDialogEdit(activity: Activity) {
            activity.startActivity(
                Intent(activity, ParkingActivity::class.java)
                    .putExtra("EXTRA_EDIT_PARKING", true)
            )
        }

        /**
         * Asks whether to cancel the parking and, when confirmed, stops this service.
         */
        @JvmStatic
        fun actionDialogCancel(activity: Activity) {
            val builder = DialogBuilder(activity, true)
                .setTitle(R.string.cancel_parking, R.drawable.ic_cancel)
            builder.setMessage(R.string.do_you_really_want_to_cancel_parking)
            builder.setPositiveButton(R.string.yes) {
                activity.stopService(Intent(activity, ParkingService::class.java))
                true
            }
            builder.setNegativeCancel()
            builder.create().show()
        }
    }
}

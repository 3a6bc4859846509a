/*
 * Queued action that exports one track by id, with optional export parameters. writeObject stores
 * trackId, then a presence flag, then the parameters as a string, and readObject reads them back
 * in that same order. executeOld looks up the track, runs a zzetq exporter with a callback and
 * returns the ErrorInfo held in a result holder when read returns. After success,
 * updateActionButton turns the dialog button into a display action for the track.
 */
package com.dradenia.locus.features.tasksQueue.actions

import android.app.Activity
import android.widget.Button

import com.dradenia.locus.core.R

import o.AuthenticatorResponse
import app.error.ErrorInfo as LoggerHardwareDatabase_Impl
import locus.api.utils.DataWriterBigEndian as cancelPendingInputEvents
import locus.api.utils.DataReaderBigEndian as getApplicationWindowToken
import o.getExpiryTimeMillis
import o.getRangeOffsetValue
import o.getTitleColor
import o.StringResolver
import o.zzdzs
import o.zzdzu
import o.zzeew
import o.zzetq
import o.zzggb
import o.zzggf
import o.zzggk
import o.zzggr
import o.zzgnzzm

class ActionExportTrack() : zzggb() {

    /**
     * Stays -1 until the two-argument constructor or readObject sets it.
     */
    private var trackId: Long = -1L

    /**
     * When this is null, writeObject stores only a false flag.
     */
    private var exportParams: zzdzu? = null

    constructor(
        trackId: Long,
        dep: zzdzu
    ) : this() {
        this.trackId = trackId
        exportParams = dep
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun writeObject(dw: cancelPendingInputEvents) {
        // save main params
        dw.writeLong(trackId)

        // save export parameters if available
        if (exportParams != null) {
            // The flag tells readObject whether a parameter string follows, so both methods must
            // keep this order.
            dw.writeBoolean(true)
            dw.writeString(exportParams!!.MediaSessionCompatQueueItem())
        } else {
            dw.writeBoolean(false)
        }
    }

    override fun readObject(version: Int, dr: getApplicationWindowToken) {
        // load main params
        trackId = dr.readLong()

        // load optionally export parameters
        if (dr.readBoolean()) {
            // If the flag is false, exportParams keeps its current value, which is null for a
            // fresh instance.
            exportParams = zzdzu().AudioAttributesCompatParcelizer(dr.readString())
        }
    }

    override fun execute(): zzggf? {
        return null
    }

    override fun executeOld(): LoggerHardwareDatabase_Impl {
        // check track
        val track = zzeew.AudioAttributesCompatParcelizer(trackId)
            ?: return LoggerHardwareDatabase_Impl.IconCompatParcelizer.read(12560)

        exportParams?.MediaBrowserCompatMediaItem(false)

        val args = zzdzs.write.read(track)
        // This requires export parameters, because a null exportParams throws at the !! operator
        // here.
        val exporter = zzetq(args, exportParams!!)
        val result = getTitleColor.AudioAttributesImplBaseParcelizer<LoggerHardwareDatabase_Impl>()
        // Preset, so the method returns code 12400 if the callback never overwrites it.
        result.AudioAttributesCompatParcelizer = LoggerHardwareDatabase_Impl.IconCompatParcelizer.read(12400)
        // start export
        exporter.read(object : zzetq.IconCompatParcelizer {
            override fun IconCompatParcelizer(): getExpiryTimeMillis {
                return getRangeOffsetValue.write()
            }

            override fun read(impl: LoggerHardwareDatabase_Impl, z: Boolean) {
                AuthenticatorResponse.IconCompatParcelizer("onExportFinished($impl, $z)")
                // On success the message names the first exported item. If the exporter returned
                // none, it falls back to exportParams?.read()?.RemoteActionCompatParcelizer(), or
                // an empty string. For example, two exported items use item [0]. A failing impl is
                // stored unchanged.
                result.AudioAttributesCompatParcelizer = if (impl.RatingCompat()) {
                    if (exporter.AudioAttributesCompatParcelizer().size > 0) {
                        LoggerHardwareDatabase_Impl.IconCompatParcelizer.read(
                            desc = StringResolver.getString(
                                R.string.export_x_finished,
                                exporter.AudioAttributesCompatParcelizer()[0]
                            )
                        )
                    } else {
                        LoggerHardwareDatabase_Impl.IconCompatParcelizer.read(
                            desc = StringResolver.getString(
                                R.string.export_x_finished,
                                exportParams?.read()?.RemoteActionCompatParcelizer() ?: ""
                            )
                        )
                    }
                } else impl

            }

            override fun AudioAttributesCompatParcelizer(i: Int) {
                // update progress
                getTask()!!.read("", i)
            }
        })
        return result.AudioAttributesCompatParcelizer
    }

    override fun updateActionButton(btnAction: Button, dialog: zzggk): Boolean {
        // check task and it's state
        if (getTask() == null) {
            // With no task, the method logs and leaves the button untouched.
            AuthenticatorResponse.write("updateActionButton($btnAction), incorrect task")
            return false
        }
        // Only a task in the FINISHED_SUCCESS state gets the display button.
        if (getTask()!!.AudioAttributesImplApi26Parcelizer() != zzggr.IconCompatParcelizer.FINISHED_SUCCESS) {
            return false
        }

        // set button to display
        btnAction.setText(R.string.display)
        btnAction.setOnClickListener {
            // The click casts getRangeOffsetValue.write() to Activity and passes it with trackId.
            // A null or non-Activity value throws.
            zzgnzzm.MediaBrowserCompatCustomActionResultReceiver()
                .read(getRangeOffsetValue.write()!! as Activity, trackId)
        }
        return true
    }

}

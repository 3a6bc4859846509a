/*
 * Holds the state of a point being edited and serializes it through Locus Storable: texts, icon,
 * folder, location, extra data, ids, point-type flags and flags for which edit features are on.
 * The stream carries no field names, so writeObject and readObject must keep the fields in exactly
 * the same order. getVersion reports 1. The only version-dependent field is trackId, which comes
 * after all the others so that a version-0 stream can end just before it.
 */
package com.dradenia.locus.basic.features.pointScreenEdit

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.extra.GeoDataExtra
import locus.api.objects.extra.Location

class PointEditMeta : Storable() {

    var name = ""
    var desc = ""
    var comment = ""
    var iconName = ""
    var iconTemporary = false
    /**
     * folderId, requestCode, pointId and trackId start at -1 and keep that value unless set
     * directly or read from a stream.
     */
    var folderId = -1L
    var location = Location()
    var dataExtra = GeoDataExtra()
    var requestCode = -1
    var pointId = -1L
    var trackId = -1L
    var attachBaseName = "P_"
    var typeGeocache = false
    var typeGeocacheWpt = false
    var typeWaypoint = false
    var typeNavPoint = false
    var supportComment = false
    /**
     * Of the support flags, only supportComment starts false; the others start true until they are
     * overwritten.
     */
    var supportIcon = true
    var supportFolders = true
    var supportEditLocation = true
    var supportAddress = true
    var supportLinks = true
    var supportAttachments = true

    override fun getVersion(): Int = 1

    /**
     * The version argument is the version stored with the data, not getVersion(). Reading must
     * consume bytes exactly as writeObject laid them out, or every field after a mismatch is read
     * from the wrong offset.
     */
    override fun readObject(version: Int, dr: DataReaderBigEndian) {
        name = dr.readString()
        desc = dr.readString()
        comment = dr.readString()
        iconName = dr.readString()
        iconTemporary = dr.readBoolean()
        folderId = dr.readLong()
        // Read through Storable while written with location.write(), so both sides must agree
        // on the encoding.
        location = Storable.read(Location::class.java, dr) as Location
        dataExtra = Storable.read(GeoDataExtra::class.java, dr) as GeoDataExtra
        requestCode = dr.readInt()
        pointId = dr.readLong()
        attachBaseName = dr.readString()
        // Here and in writeObject the support flags come before the type flags, unlike the
        // property declarations; only the stream order matters.
        supportIcon = dr.readBoolean()
        supportComment = dr.readBoolean()
        supportFolders = dr.readBoolean()
        supportEditLocation = dr.readBoolean()
        supportAddress = dr.readBoolean()
        supportLinks = dr.readBoolean()
        supportAttachments = dr.readBoolean()
        typeGeocache = dr.readBoolean()
        typeGeocacheWpt = dr.readBoolean()
        typeWaypoint = dr.readBoolean()
        typeNavPoint = dr.readBoolean()
        // Data written at version 0 ends before trackId, so trackId keeps its -1 default; from
        // version 1 on the long is present.
        if (version > 0) {
            trackId = dr.readLong()
        }
    }

    override fun writeObject(dw: DataWriterBigEndian) {
        dw.writeString(name)
        dw.writeString(desc)
        dw.writeString(comment)
        dw.writeString(iconName)
        // Each boolean is written as one byte, 1 or 0, and readBoolean reads it back as true or
        // false.
        dw.write(if (iconTemporary) 1 else 0)
        dw.writeLong(folderId)
        location.write(dw)
        dataExtra.write(dw)
        dw.writeInt(requestCode)
        dw.writeLong(pointId)
        dw.writeString(attachBaseName)
        dw.write(if (supportIcon) 1 else 0)
        dw.write(if (supportComment) 1 else 0)
        dw.write(if (supportFolders) 1 else 0)
        dw.write(if (supportEditLocation) 1 else 0)
        dw.write(if (supportAddress) 1 else 0)
        dw.write(if (supportLinks) 1 else 0)
        dw.write(if (supportAttachments) 1 else 0)
        dw.write(if (typeGeocache) 1 else 0)
        dw.write(if (typeGeocacheWpt) 1 else 0)
        dw.write(if (typeWaypoint) 1 else 0)
        dw.write(if (typeNavPoint) 1 else 0)
        // trackId is written last and always, which matches the version > 0 branch in readObject
        // because getVersion returns 1.
        dw.writeLong(trackId)
    }

    override fun toString(): String {
        return "PointEditMeta [" +
                ("name: " + name + ", desc: " + desc + ", comment: " + comment
                        + ", iconName: " + iconName + ", iconTemporary: " + iconTemporary
                        + ", folderId: " + folderId + ", location: " + location
                        + ", dataExtra: " + dataExtra + ", requestCode: " + requestCode
                        + ", pointId: " + pointId + ", trackId: " + trackId
                        + ", attachBaseName: " + attachBaseName
                        + ", typeGeocache: " + typeGeocache
                        + ", typeGeocacheWpt: " + typeGeocacheWpt
                        + ", typeWaypoint: " + typeWaypoint
                        + ", typeNavPoint: " + typeNavPoint
                        + ", supportIcon: " + supportIcon
                        + ", supportComment: " + supportComment
                        + ", supportFolders: " + supportFolders
                        + ", supportEditLocation: " + supportEditLocation
                        + ", supportAddress: " + supportAddress
                        + ", supportLinks: " + supportLinks
                        + ", supportAttachments: " + supportAttachments) +
                "]"
    }
}

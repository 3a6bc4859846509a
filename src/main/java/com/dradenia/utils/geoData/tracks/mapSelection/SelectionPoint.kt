/*
 * Holds one map-selection point (location, label, icon, opacity, visibility and highlight flags)
 * and serializes it in a versioned binary form. writeObject writes every field in the version-4
 * layout. readObject reads them in the same order and skips fields that a lower stored version
 * lacks, so those fields keep their init defaults.
 */
package com.dradenia.utils.geoData.tracks.mapSelection

import locus.api.objects.extra.Location

import locus.api.objects.Storable

import locus.api.utils.DataReaderBigEndian

import locus.api.utils.DataWriterBigEndian

import geometry.LocationUtils

/**
 * Selection point with location, label and icon style, stored
 * in a versioned binary form.
 */
class SelectionPoint() : Storable() {

	@JvmField
	var creationTime: Long
	@JvmField
	var locationSet: Boolean
	@JvmField
	var location: Location
	@JvmField
	var label: String?
	@JvmField
	var iconName: String?
	@JvmField
	var iconStyle: String
	@JvmField
	var highlighted: Boolean
	@JvmField
	var inverted: Boolean
	@JvmField
	var opacity: Int
	@JvmField
	var visible: Boolean

	/**
	 * Construct new point for selection
	 */
	constructor(loc: Location, locationSet: Boolean) : this() {
		this.locationSet = locationSet
		location = loc
	}

	override fun getVersion(): Int {
		return 4
	}

	public override fun readObject(version: Int, ois: DataReaderBigEndian) {
		creationTime = ois.readLong()
		locationSet = ois.readBoolean()
		// A flag byte says whether a location follows; when it is 0, the default Location set in
		// init stays.
		if (ois.readBoolean()) {
			val loc = Location()
			loc.read(ois)
			location = loc
		}
		label = ois.readString()
		inverted = ois.readBoolean()
		// Later fields are read only if the stored version has them, so version 2 data reads
		// opacity but leaves visible true and highlighted false.
		if (version >= 1) {
			// deprecated icon ID, ignored
			ois.readBoolean()
			iconName = ois.readString()
			iconStyle = ois.readString()
		}
		if (version >= 2) {
			opacity = ois.readInt()
		}
		if (version >= 3) {
			visible = ois.readBoolean()
		}
		if (version >= 4) {
			highlighted = ois.readBoolean()
		}
	}

	public override fun writeObject(oos: DataWriterBigEndian) {
		oos.writeLong(creationTime)
		oos.write(if (locationSet) 1 else 0)
		// An invalid location is written as a 0 flag alone, so readObject keeps its default
		// Location.
		if (LocationUtils.isValid(location)) {
			oos.write(1)
			location.write(oos)
		} else {
			oos.write(0)
		}
		oos.writeString(label)
		oos.write(if (inverted) 1 else 0)
		oos.write(0) // deprecated icon ID
		oos.writeString(iconName)
		oos.writeString(iconStyle)
		oos.writeInt(opacity)
		oos.write(if (visible) 1 else 0)
		oos.write(if (highlighted) 1 else 0)
	}

	init {
		// nanoTime gives a relative timer value, not wall-clock time.
		creationTime = System.nanoTime()
		locationSet = false
		location = Location()
		label = ""
		iconName = "z-ico02.png"
		iconStyle = ""
		highlighted = false
		inverted = false
		opacity = 100
		visible = true
	}
}

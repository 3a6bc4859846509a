/*
 * Holds a named location with an icon under an id that defaults to CameraUtils.randomUuid(), and
 * serializes it through Storable as id, name, icon, then the nested Location.
 */
package com.dradenia.locus.features.getLocation

import app.util5.ObjectReader
import app.util5.ObjectWriter
import app.camera4.CameraUtils
import locus.api.objects.extra.Location
import locus.api.objects.Storable

/**
 * Custom location item.
 */
data class GetLocationCustom(

    @JvmField var id: String = CameraUtils.randomUuid(),

    @JvmField var name: String = "",
    @JvmField var icon: String = "",
    @JvmField var location: Location = Location()

) : Storable() {

    override fun getVersion(): Int = 0

    /**
     * Fields are read in the same order writeObject writes them; the version argument is not used.
     */
    override fun readObject(version: Int, input: ObjectReader) {
        id = input.readString()
        name = input.readString()
        icon = input.readString()
        location = Storable.read(Location::class.java, input)
    }

    override fun writeObject(output: ObjectWriter) {
        output.writeString(id)
        output.writeString(name)
        output.writeString(icon)
        location.write(output)
    }
}

package app.ui.helpers

import org.locationtech.jts.geom.Envelope
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.PrecisionModel

/** The shape's bounding box (JTS's internal envelope; callers only read it). */
internal fun Geometry.getBounds(): Envelope = envelopeInternal

/** The bounding box's extent along x. */
internal fun Envelope.width(): Double = width

/** The bounding box's extent along y. */
internal fun Envelope.height(): Double = height

/** The precision model that the factory gives its geometries. */
internal val GeometryFactory.precision: PrecisionModel
    get() = precisionModel

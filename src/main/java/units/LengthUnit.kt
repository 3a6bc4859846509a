package units

/** Unit of a line width or another length: screen pixels or ground metres ([app.options.DistanceUnit]). */
typealias LengthUnit = app.options.DistanceUnit

/*
 * Marks whether a warning covers a single point or a line.
 */
package com.dradenia.brouterwrapper.service.model.warnings

enum class WarningGeometry {
    POINT,
    LINESTRING
}

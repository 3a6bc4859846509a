/*
 * Declares an empty interface that has no members to implement.
 */
package app.flow3

interface GeoNamesMarker

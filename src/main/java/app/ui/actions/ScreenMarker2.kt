/*
 * Declares an empty marker interface with no members to implement.
 */
package app.ui.actions

interface ScreenMarker2
